package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;
import com.dalrirex.shoppinglistshared.enums.TypePendingDelete;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Queued deletion record; the type is stored as the enum's string form and read back with valueOf.
 */
public class PendingDeletion extends RealmObject implements Serializable {

    private int id;
    private String productName;
    private String brandName;
    private String unitName;
    private String pendingType;

    /**
     * Without arguments the names stay null and the type defaults to PRODUCT.
     */
    public PendingDeletion() {
        // Ids come from the shared pending counter, which NamedValue also draws from, so the two
        // kinds never share an id within one process run.
        b(MyApplication.pendingIdCounter.incrementAndGet());
        j(null);
        f(null);
        c0(null);
        v0(TypePendingDelete.PRODUCT.toString());
    }

    public PendingDeletion(String productName, String brandName, String unitName, TypePendingDelete pendingType) {
        b(MyApplication.pendingIdCounter.incrementAndGet());
        j(productName);
        f(brandName);
        c0(unitName);
        // The type is stored through toString, so a null type throws here.
        v0(pendingType.toString());
    }

    public String getProductName() {
        return l();
    }

    public String l() {
        return productName;
    }

    public void j(String productName) {
        this.productName = productName;
    }

    public String getUnitName() {
        return e1();
    }

    public String e1() {
        return unitName;
    }

    public void c0(String unitName) {
        this.unitName = unitName;
    }

    public String getBrandName() {
        return g();
    }

    public String g() {
        return brandName;
    }

    public void f(String brandName) {
        this.brandName = brandName;
    }


    /**
     * Throws if the stored string names no TypePendingDelete constant or is null.
     */
    public TypePendingDelete getPendingType() {
        return TypePendingDelete.valueOf(N());
    }

    public String N() {
        return pendingType;
    }

    public void v0(String pendingType) {
        this.pendingType = pendingType;
    }

    public int a() {
        return id;
    }

    public void b(int id) {
        this.id = id;
    }
}
