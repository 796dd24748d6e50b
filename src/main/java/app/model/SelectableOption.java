/*
 * Persisted option with a key, display label, sort order and parent key, all kept as strings. The
 * accessors go through realmGet$/realmSet$ methods so the Realm proxy can intercept them. A new
 * option has an empty label, sort order and parent key, while its key starts null.
 */
package app.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class SelectableOption extends RealmObject implements Serializable {
    private String key;
    private String label;
    private String sortOrder;
    /**
     * An empty parent key is the starting value; nothing in this class links it to another option.
     */
    private String parentKey;
    
    public SelectableOption() {
        realmSet$label("");
        realmSet$sortOrder("");
        realmSet$parentKey("");
    }

    public String realmGet$key() {
        return key;
    }

    public String getKey() {
        return this.realmGet$key();
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public String realmGet$label() {
        return label;
    }

    public String getLabel() {
        return this.realmGet$label();
    }

    public void realmSet$label(String label) {
        this.label = label;
    }

    public void setLabel(String label) {
        this.realmSet$label(label);
    }

    public String realmGet$sortOrder() {
        return sortOrder;
    }

    public String getSortOrder() {
        return this.realmGet$sortOrder();
    }

    public void realmSet$sortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.realmSet$sortOrder(sortOrder);
    }

    public String realmGet$parentKey() {
        return parentKey;
    }

    public void realmSet$parentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setParentKey(String parentKey) {
        this.realmSet$parentKey(parentKey);
    }

    public String getParentKey() {
        return realmGet$parentKey();
    }

    public boolean isNone() {
        // The key "-1" marks the option that means none. The check ignores case and throws
        // NullPointerException while the key is still null.
        return (this.realmGet$key().equalsIgnoreCase("-1"));
    }
}
