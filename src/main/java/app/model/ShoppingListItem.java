/*
 * Stores one list in Realm under the id held in idRoom, the primary key, which getListId and
 * setListId expose. Several public names map to differently named fields. isChecked and setChecked
 * use sendedToServer, and getUnit and setUnit use timestamp, so renaming either side means keeping
 * the pair in step. The constructor starts brand as an empty string, quantity as 0, the flag as
 * false and the other text fields as null.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Persisted list entry; every public accessor delegates to a realmGet$/realmSet$ accessor that a Realm
 * proxy may override.
 */
public class ShoppingListItem extends RealmObject implements Serializable {
    private String name;
    private String note;
    private String category;
    /**
     * As the primary key, idRoom must differ between stored lists; a new instance starts with
     * null.
     */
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

    public ShoppingListItem() {
        items = new ArrayList();
        setListId(null);
        setName(null);
        setNote(null);
        setCategory(null);
        // Brand is the one text field that starts as an empty string rather than null.
        setBrand("");
        // Quantity starts at 0 here, unlike a new ShoppingItem, which starts at 1.
        setQuantity(0);
        setUnit(null);
        items = new ArrayList();
        setChecked(false);
    }

    public String realmGet$brand() {
        return brand;
    }

    public String getBrand() {
        return this.realmGet$brand();
    }

    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    public void setBrand(String brand) {
        this.realmSet$brand(brand);
    }

    /**
     * Barcode, archivedUser and lastMessage are read or written directly, without a
     * realmGet$/realmSet$ accessor.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String realmGet$category() {
        return category;
    }

    public void realmSet$category(String category) {
        this.category = category;
    }

    /**
     * Category is a plain string here, whereas ShoppingItem links to a whole ShoppingListItem.
     */
    public void setCategory(String category) {
        this.realmSet$category(category);
    }

    public String realmGet$name() {
        return name;
    }

    public String getName() {
        return this.realmGet$name();
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String realmGet$note() {
        return note;
    }

    public void realmSet$note(String note) {
        this.note = note;
    }

    public void setNote(String note) {
        this.realmSet$note(note);
    }

    public boolean realmGet$sendedToServer() {
        return sendedToServer;
    }

    /**
     * The checked state lives in sendedToServer, so anything reading that field sees the same
     * value as isChecked.
     */
    public boolean isChecked() {
        return realmGet$sendedToServer();
    }

    public void realmSet$sendedToServer(boolean checked) {
        this.sendedToServer = checked;
    }

    public void setChecked(boolean checked) {
        this.realmSet$sendedToServer(checked);
    }

    public String realmGet$idRoom() {
        return idRoom;
    }

    public String getListId() {
        return this.realmGet$idRoom();
    }

    public void realmSet$idRoom(String listId) {
        this.idRoom = listId;
    }

    public void setListId(String listId) {
        this.realmSet$idRoom(listId);
    }

    public String realmGet$timestamp() {
        return timestamp;
    }

    /**
     * Returns the text stored in the timestamp field; no date parsing happens here.
     */
    public String getUnit() {
        return this.realmGet$timestamp();
    }

    public void realmSet$timestamp(String unit) {
        this.timestamp = unit;
    }

    public void setUnit(String unit) {
        this.realmSet$timestamp(unit);
    }

    public int realmGet$quantity() {
        return quantity;
    }

    public int getQuantity() {
        return this.realmGet$quantity();
    }

    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantity(int quantity) {
        this.realmSet$quantity(quantity);
    }

    public void setArchivedUser(String archivedUser) {
        this.archivedUser = archivedUser;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
