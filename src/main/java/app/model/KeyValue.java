package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Persisted key/value pair; the public getters and setters route through the realmGet$/realmSet$ accessors so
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
    public void realmSet$id(String key) {
        this.id = key;
    }

    public void setKey(String key) {
        this.realmSet$id(key);
    }

    public String realmGet$id() {
        return id;
    }

    public String getKey() {
        return this.realmGet$id();
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.realmSet$value(value);
    }

    public String realmGet$value() {
        return value;
    }

    public String getValue() {
        return this.realmGet$value();
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }
}
