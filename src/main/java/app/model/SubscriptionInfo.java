/*
 * Plain mutable holder for one subscription's label, name, code, count, description and
 * TypeStatusSubcription status, not persisted by Realm. Every field starts at its Java default
 * (null or 0) and is changed only through its setter.
 */
package app.model;

import com.dalrirex.shoppinglistshared.enums.TypeStatusSubcription;

public class SubscriptionInfo {

    private String label;
    private String name;
    private String code;
    private int count;
    private String description;
    /**
     * Status starts null, so code that switches on getStatus() must handle null first, because a
     * switch on a null enum throws NullPointerException.
     */
    private TypeStatusSubcription status;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public TypeStatusSubcription getStatus() {
        return status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(TypeStatusSubcription status) {
        this.status = status;
    }
}
