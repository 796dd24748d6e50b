package app.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Persisted option with a key, label, sort order and parent key, all stored as strings.
 */
public class SelectableOption extends RealmObject implements Serializable {
    private String key;
    private String label;
    private String sortOrder;
    private String parentKey;
    
    /**
     * Label, sort order and parent key default to empty strings; key stays null until set.
     */
    public SelectableOption() {
        i("");
        s("");
        k("");
    }

    public String a() {
        return key;
    }

    public String getKey() {
        return this.a();
    }

    public void h(String key) {
        this.key = key;
    }

    public void setKey(String key) {
        this.h(key);
    }

    public String e() {
        return label;
    }

    public String getLabel() {
        return this.e();
    }

    public void i(String label) {
        this.label = label;
    }

    public void setLabel(String label) {
        this.i(label);
    }

    public String y() {
        return sortOrder;
    }

    public String getSortOrder() {
        return this.y();
    }

    public void s(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.s(sortOrder);
    }

    public String m() {
        return parentKey;
    }

    public void k(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setParentKey(String parentKey) {
        this.k(parentKey);
    }

    public String getParentKey() {
        return m();
    }

    /**
     * A key of "-1", compared without case, marks the none option. The key is read without a null
     * check, so this throws if no key was set.
     */
    public boolean isNone() {
        return (this.a().equalsIgnoreCase("-1"));
    }
}
