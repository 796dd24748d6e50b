package io.realm;

// Stands in for Realm Java's io.realm.RealmObject (Realm's native library runs only on Android).

import java.util.List;

/**
 * Base of the stored models. A stored (managed) object is the one held in its Realm's store, so
 * setters called on it change the stored data.
 */
public abstract class RealmObject implements RealmModel {

    /** The store list holding this object, or null while it is not stored. */
    transient List<RealmObject> rows;

    public final void deleteFromRealm() {
        // Nothing checks for a write transaction here. Realm throws outside one.
        if (rows == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        rows.removeIf(row -> row == this);
        rows = null;
    }
}
