/*
 * Persisted record of a deletion waiting to be applied, identified by product, brand and unit
 * names and a deletion type. Ids come from MyApplication.pendingIdCounter, shared with NamedValue,
 * so both kinds of record draw from one sequence. The type is stored as the text of the enum
 * constant's toString() and turned back into a constant with valueOf.
 */
package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;
import com.dalrirex.shoppinglistshared.enums.TypePendingDelete;

import io.realm.RealmObject;

import java.io.Serializable;

public class PendingDeletion extends RealmObject implements Serializable {

    private int id;
    private String productName;
    private String brandName;
    private String unitName;
    private String pendingType;

    public PendingDeletion() {
        realmSet$id(MyApplication.pendingIdCounter.incrementAndGet());
        realmSet$productName(null);
        realmSet$brandName(null);
        realmSet$unitName(null);
        // A record built without arguments defaults to the PRODUCT type, so getPendingType never
        // reads a null string from a record made by this constructor.
        realmSet$pendingType(TypePendingDelete.PRODUCT.toString());
    }

    public PendingDeletion(String productName, String brandName, String unitName, TypePendingDelete pendingType) {
        realmSet$id(MyApplication.pendingIdCounter.incrementAndGet());
        realmSet$productName(productName);
        realmSet$brandName(brandName);
        realmSet$unitName(unitName);
        // A null pendingType throws NullPointerException here, before the record holds any type.
        realmSet$pendingType(pendingType.toString());
    }

    public String getProductName() {
        return realmGet$productName();
    }

    public String realmGet$productName() {
        return productName;
    }

    public void realmSet$productName(String productName) {
        this.productName = productName;
    }

    public String getUnitName() {
        return realmGet$unitName();
    }

    public String realmGet$unitName() {
        return unitName;
    }

    public void realmSet$unitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBrandName() {
        return realmGet$brandName();
    }

    public String realmGet$brandName() {
        return brandName;
    }

    public void realmSet$brandName(String brandName) {
        this.brandName = brandName;
    }


    public TypePendingDelete getPendingType() {
        // valueOf expects the stored text to be a constant's name; it throws
        // IllegalArgumentException for any other text and NullPointerException for null.
        return TypePendingDelete.valueOf(realmGet$pendingType());
    }

    public String realmGet$pendingType() {
        return pendingType;
    }

    public void realmSet$pendingType(String pendingType) {
        this.pendingType = pendingType;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }
}
