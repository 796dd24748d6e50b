/*
 * Persisted Realm record that pairs a name with a string value under an integer id. Both
 * constructors take the id from the shared MyApplication.pendingIdCounter, which PendingDeletion
 * also draws from, so ids rise by one per construction of either type within a process.
 */
package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;

import java.io.Serializable;

public class NamedValue extends RealmObject implements Serializable {
    private String idList;
    private String value;
    private int id;

    public NamedValue() {
        realmSet$id(MyApplication.pendingIdCounter.incrementAndGet());
        realmSet$idList(null);
        realmSet$value(null);
    }

    public NamedValue(String name, String value) {
        realmSet$id(MyApplication.pendingIdCounter.incrementAndGet());
        realmSet$idList(name);
        realmSet$value(value);
    }

    /**
     * The name is kept in the idList field.
     */
    public String getName() {
        return realmGet$idList();
    }

    public String realmGet$idList() {
        return idList;
    }

    public void realmSet$idList(String name) {
        this.idList = name;
    }

    public String realmGet$value() {
        return value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }
}
