package app.model;

import io.realm.RealmObject;
import io.realm.b0_2;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Persisted key/value pair; the public getters and setters route through the short accessors so
 * the Realm proxy can intercept field access.
 */
public class KeyValue extends RealmObject implements Serializable, b0_2 {

    private String key;
    private String value;
    private String title;

    /**
     * The proxy context is injected before any setter runs, so the initial values go through the
     * managed accessors.
     */
    public KeyValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setKey(null);
        setValue(null);
        setTitle(null);
    }

    /**
     * Title always starts null; only key and value come from the caller.
     */
    public KeyValue(String key, String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setKey(key);
        setValue(value);
        setTitle(null);
    }

    /**
     * Plain field setters like this one are what the public setters delegate to; subclasses
     * generated for Realm override them.
     */
    public void h(String key) {
        this.key = key;
    }

    public void setKey(String key) {
        this.h(key);
    }

    public String a() {
        return key;
    }

    public String getKey() {
        return this.a();
    }

    public void c(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.c(value);
    }

    public String d() {
        return value;
    }

    public String getValue() {
        return this.d();
    }

    public void setTitle(String title) {
        this.O(title);
    }

    public String Q0() {
        return title;
    }

    public void O(String title) {
        this.title = title;
    }
}
