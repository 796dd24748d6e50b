package io.realm;

// Stands in for Realm Java's io.realm.Sort (Realm's native library runs only on Android).

public enum Sort {
    ASCENDING, DESCENDING
}
