package io.realm;

// Stands in for Realm Java's io.realm.RealmResults (Realm's native library runs only on Android).

import java.util.ArrayList;

/**
 * The stored objects that a query found, in query order.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    /**
     * As an ArrayList it accepts add and remove, which Realm's results reject.
     */
    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        boolean deleted = !isEmpty();
        for (E row : this) {
            ((RealmObject) row).deleteFromRealm();
        }
        clear();
        return deleted;
    }
}
