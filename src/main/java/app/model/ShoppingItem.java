/*
 * Holds one product as stored in Realm, keyed by its name, with display text, unit, price,
 * quantity, a link to the ShoppingListItem it belongs to, and several state flags. Callers read
 * and write through the plain getters and setters. The constructor seeds its defaults mostly
 * through the realmSet$ accessors, which are the same accessors the setters use for later changes.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Persisted product entry; most public accessors route through realmGet$/realmSet$ accessors a Realm proxy
 * may override.
 */
public class ShoppingItem extends RealmObject implements Serializable {

    /**
     * Barcode is not the key, so several items may share one barcode as long as their names
     * differ.
     */
    private String barcode;
    /**
     * Name is the primary key, so two stored items cannot share a name; the same product name
     * under two brands maps to one record.
     */
    @PrimaryKey
    private String name;
    private String brand;
    private String description;
    private String unit;
    private String imageUrl;
    private String storeName;
    private double price;
    /**
     * Link to the owning list item, exposed as getCategory and setCategory; it may be null, and
     * the constructor gives it no default.
     */
    private ShoppingListItem parentList;
    private int quantity;
    private boolean checked;
    private boolean favorite;
    private boolean archived;
    private boolean done;
    /**
     * visible starts false because the constructor leaves it unset.
     */
    private boolean visible;
    private boolean pinned;
    private int priority;
    private String comment;
    private String note;
    private String userId;
    private boolean hasImage;

    /**
     * New items start with quantity 1, price 0.0, an empty unit, the checked, favorite, archived,
     * done and pinned flags false, and null name, description, barcode, imageUrl, note and
     * storeName. Brand, comment, userId, priority and visible are not set here and keep Java
     * defaults (null, 0, false).
     */
    public ShoppingItem() {
        realmSet$name(null);
        realmSet$description(null);
        realmSet$barcode(null);
        realmSet$imageUrl(null);
        realmSet$archived(false);
        // Quantity starts at 1 rather than 0, so a freshly created item counts as one unit.
        realmSet$quantity(1);
        realmSet$checked(false);
        realmSet$favorite(false);
        // Unit starts as an empty string while the other text fields start null, so getUnit on a
        // new item returns "" rather than null.
        realmSet$unit("");
        realmSet$price(0.0);
        realmSet$note(null);
        realmSet$storeName(null);
        setPinned(false);
        realmSet$done(false);
    }

    public String realmGet$barcode() {
        return barcode;
    }

    public String getBarcode() {
        return realmGet$barcode();
    }

    public void realmSet$barcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcode(String barcode) {
        this.realmSet$barcode(barcode);
    }

    public String realmGet$note() {
        return note;
    }

    public String getNote() {
        return realmGet$note();
    }

    public void realmSet$note(String note) {
        this.note = note;
    }

    public void setNote(String note) {
        this.realmSet$note(note);
    }

    /**
     * Comment is independent of note; setting one leaves the other unchanged.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String realmGet$description() {
        return description;
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public String getStoreName() {
        return realmGet$storeName();
    }

    public String realmGet$storeName() {
        return storeName;
    }

    public void realmSet$storeName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Priority has a getter and setter but no default in the constructor, so a new item reports 0.
     */
    public int getPriority() {
        return realmGet$priority();
    }

    public int realmGet$priority() {
        return priority;
    }

    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    public String realmGet$imageUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ShoppingListItem getCategory() {
        return realmGet$parentList();
    }

    public ShoppingListItem realmGet$parentList() {
        return parentList;
    }

    public void realmSet$parentList(ShoppingListItem category) {
        this.parentList = category;
    }

    public String realmGet$name() {
        return name;
    }

    /**
     * Name starts null, so getName on a fresh item returns null until setName is called.
     */
    public String getName() {
        return realmGet$name();
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String getUnit() {
        return realmGet$unit();
    }

    public String realmGet$unit() {
        return unit;
    }

    public void realmSet$unit(String unit) {
        this.unit = unit;
    }

    public int getQuantity() {
        return realmGet$quantity();
    }

    public int realmGet$quantity() {
        return quantity;
    }

    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Price starts at 0.0, and nothing here bounds it, so negative values are stored as given.
     */
    public double getPrice() {
        return realmGet$price();
    }

    public double realmGet$price() {
        return price;
    }

    public void realmSet$price(double price) {
        this.price = price;
    }

    /**
     * checked, done, archived and favorite are separate flags; setting one never changes another.
     */
    public boolean isChecked() {
        return realmGet$checked();
    }

    public boolean realmGet$checked() {
        return checked;
    }

    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDone() {
        return realmGet$done();
    }

    public boolean realmGet$done() {
        return done;
    }

    public void realmSet$done(boolean done) {
        this.done = done;
    }

    public boolean isArchived() {
        return realmGet$archived();
    }

    public boolean realmGet$archived() {
        return archived;
    }

    public void realmSet$archived(boolean archived) {
        this.archived = archived;
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public boolean realmGet$favorite() {
        return favorite;
    }

    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Brand, comment, visible and pinned read and write their fields directly, without a realmGet$/realmSet$
     * accessor.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setUnit(String unit) {
        this.realmSet$unit(unit);
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public void setStoreName(String storeName) {
        this.realmSet$storeName(storeName);
    }

    public void setPriority(int priority) {
        this.realmSet$priority(priority);
    }

    /**
     * Setting a category replaces the link to the owning list item, and passing null clears it.
     */
    public void setCategory(ShoppingListItem category) {
        realmSet$parentList(category);
    }

    /**
     * There is no range check, so zero or negative quantities are stored unchanged.
     */
    public void setQuantity(int quantity) {
        this.realmSet$quantity(quantity);
    }

    public void setPrice(double price) {
        this.realmSet$price(price);
    }

    public void setChecked(boolean checked) {
        this.realmSet$checked(checked);
    }

    /**
     * Setting a new image URL does not change hasImage; callers must update both.
     */
    public void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    public void setFavorite(boolean favorite) {
        this.realmSet$favorite(favorite);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Archiving only flips the flag; the item stays stored and keeps its other values.
     */
    public void setArchived(boolean archived) {
        this.realmSet$archived(archived);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setDone(boolean done) {
        this.realmSet$done(done);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    // True while imageUrl is a local file not yet on the server.
    public boolean hasImage() {
        return hasImage;
    }
}
