package io.realm.annotations;

// Stands in for Realm Java's io.realm.annotations.RealmModule (Realm's native library runs only on Android).

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a group of Realm classes. The in-memory store keeps every class, so a module only labels
 * a configuration here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Realm's annotation also takes classes; this one has only these two flags.
     */
    boolean library() default false;

    boolean allClasses() default false;
}
