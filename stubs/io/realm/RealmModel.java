package io.realm;

// Stands in for Realm Java's io.realm.RealmModel (Realm's native library runs only on Android).

/**
 * Any class whose objects a Realm stores.
 */
public interface RealmModel {
}
