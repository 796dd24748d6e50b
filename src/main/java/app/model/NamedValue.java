package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Name/value pair whose id is drawn from the same pending counter as PendingDeletion.
 */
public class NamedValue extends RealmObject implements Serializable {
    private String idList;
    private String value;
    private int id;

    public NamedValue() {
        // Incrementing here also advances PendingDeletion ids, since both share the counter.
        b(MyApplication.pendingIdCounter.incrementAndGet());
        R0(null);
        f(null);
    }

    public NamedValue(String name, String value) {
        b(MyApplication.pendingIdCounter.incrementAndGet());
        R0(name);
        f(value);
    }

    public String getName() {
        return l0();
    }

    public String l0() {
        return idList;
    }

    public void R0(String name) {
        this.idList = name;
    }

    public String g() {
        return value;
    }

    public void f(String value) {
        this.value = value;
    }

    public int a() {
        return id;
    }

    public void b(int id) {
        this.id = id;
    }
}
