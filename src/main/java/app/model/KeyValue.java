package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Persisted key/value pair; the public getters and setters route through the short accessors so
 * the Realm proxy can intercept field access.
 */
public class KeyValue extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String value;
    private String title;

    /**
     * The initial values go through the same accessors as later changes.
     */
    public KeyValue() {
        setKey(null);
        setValue(null);
        setTitle(null);
    }

    /**
     * Title always starts null; only key and value come from the caller.
     */
    public KeyValue(String key, String value) {
        setKey(key);
        setValue(value);
        setTitle(null);
    }

    /**
     * Plain field setters like this one are what the public setters delegate to; subclasses
     * generated for Realm override them.
     */
    public void h(String key) {
        this.id = key;
    }

    public void setKey(String key) {
        this.h(key);
    }

    public String a() {
        return id;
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
