package io.realm.annotations;

// Stands in for Realm Java's io.realm.annotations.PrimaryKey (Realm's native library runs only on Android).

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that copyToRealmOrUpdate and insertOrUpdate match stored objects by.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
