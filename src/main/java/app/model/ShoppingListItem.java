package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Persisted list entry; every public accessor delegates to a short-named accessor that a Realm
 * proxy may override.
 */
public class ShoppingListItem extends RealmObject implements Serializable {
    private String name;
    private String note;
    private String category;
    @PrimaryKey
    private String idRoom;
    private boolean sendedToServer;
    private String brand;
    private String barcode;
    private String timestamp;
    private int quantity;
    private ArrayList items;
    private String archivedUser;
    private String lastMessage;

    /**
     * Brand defaults to an empty string rather than null, while name, note, category, unit and
     * list id start null and quantity starts at 0.
     */
    public ShoppingListItem() {
        // The items list is assigned twice in this constructor; the second assignment replaces the
        // first with a new empty list.
        items = new ArrayList();
        setListId(null);
        setName(null);
        setNote(null);
        setCategory(null);
        setBrand("");
        setQuantity(0);
        setUnit(null);
        items = new ArrayList();
        setChecked(false);
    }

    public String C0() {
        return brand;
    }

    public String getBrand() {
        return this.C0();
    }

    public void Z(String brand) {
        this.brand = brand;
    }

    public void setBrand(String brand) {
        this.Z(brand);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String F0() {
        return category;
    }

    public void h1(String category) {
        this.category = category;
    }

    public void setCategory(String category) {
        this.h1(category);
    }

    public String d() {
        return name;
    }

    public String getName() {
        return this.d();
    }

    public void c(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.c(name);
    }

    public String D0() {
        return note;
    }

    public void L(String note) {
        this.note = note;
    }

    public void setNote(String note) {
        this.L(note);
    }

    public boolean B() {
        return sendedToServer;
    }

    public boolean isChecked() {
        return B();
    }

    public void J(boolean checked) {
        this.sendedToServer = checked;
    }

    public void setChecked(boolean checked) {
        this.J(checked);
    }

    public String s0() {
        return idRoom;
    }

    public String getListId() {
        return this.s0();
    }

    public void X(String listId) {
        this.idRoom = listId;
    }

    public void setListId(String listId) {
        this.X(listId);
    }

    public String V() {
        return timestamp;
    }

    public String getUnit() {
        return this.V();
    }

    public void j0(String unit) {
        this.timestamp = unit;
    }

    public void setUnit(String unit) {
        this.j0(unit);
    }

    public int o0() {
        return quantity;
    }

    public int getQuantity() {
        return this.o0();
    }

    public void k0(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantity(int quantity) {
        this.k0(quantity);
    }

    public void setArchivedUser(String archivedUser) {
        this.archivedUser = archivedUser;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
