package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Persisted product entry; most public accessors route through short-named accessors a Realm proxy
 * may override.
 */
public class ShoppingItem extends RealmObject implements Serializable {

    private String barcode;
    @PrimaryKey
    private String name;
    private String brand;
    private String description;
    private String unit;
    private String imageUrl;
    private String storeName;
    private double price;
    private ShoppingListItem parentList;
    private int quantity;
    private boolean checked;
    private boolean favorite;
    private boolean archived;
    private boolean done;
    private boolean visible;
    private boolean pinned;
    private int priority;
    private String comment;
    private String note;
    private String userId;
    private boolean hasImage;

    /**
     * Defaults: quantity 1, unit empty string, price 0.0, flags false; name, description, barcode,
     * image, note and store name start null.
     */
    public ShoppingItem() {
        j(null);
        c(null);
        z(null);
        f(null);
        w(false);
        // Quantity starts at 1, not 0, so a new item counts as one unit.
        C(1);
        F(false);
        G(false);
        i("");
        n(0.0);
        v(null);
        K(null);
        // Pinned is set through its public setter, which writes the field directly.
        setPinned(false);
        J(false);
    }

    public String r() {
        return barcode;
    }

    public String getBarcode() {
        return r();
    }

    public void z(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcode(String barcode) {
        this.z(barcode);
    }

    public String x() {
        return note;
    }

    public String getNote() {
        return x();
    }

    public void v(String note) {
        this.note = note;
    }

    public void setNote(String note) {
        this.v(note);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String d() {
        return description;
    }

    public String getDescription() {
        return d();
    }

    public void c(String description) {
        this.description = description;
    }

    public String getStoreName() {
        return E();
    }

    public String E() {
        return storeName;
    }

    public void K(String storeName) {
        this.storeName = storeName;
    }

    public int getPriority() {
        return u();
    }

    public int u() {
        return priority;
    }

    public void p(int priority) {
        this.priority = priority;
    }

    public String g() {
        return imageUrl;
    }

    public String getImageUrl() {
        return g();
    }

    public void f(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The category is held as a ShoppingListItem reference rather than a string.
     */
    public ShoppingListItem getCategory() {
        return o();
    }

    public ShoppingListItem o() {
        return parentList;
    }

    public void t(ShoppingListItem category) {
        this.parentList = category;
    }

    public String l() {
        return name;
    }

    public String getName() {
        return l();
    }

    public void j(String name) {
        this.name = name;
    }

    public String getUnit() {
        return e();
    }

    public String e() {
        return unit;
    }

    public void i(String unit) {
        this.unit = unit;
    }

    public int getQuantity() {
        return D();
    }

    public int D() {
        return quantity;
    }

    public void C(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return A();
    }

    public double A() {
        return price;
    }

    public void n(double price) {
        this.price = price;
    }

    public boolean isChecked() {
        return q();
    }

    public boolean q() {
        return checked;
    }

    public void F(boolean checked) {
        this.checked = checked;
    }

    public boolean isDone() {
        return B();
    }

    public boolean B() {
        return done;
    }

    public void J(boolean done) {
        this.done = done;
    }

    public boolean isArchived() {
        return H();
    }

    public boolean H() {
        return archived;
    }

    public void w(boolean archived) {
        this.archived = archived;
    }

    public boolean isFavorite() {
        return I();
    }

    public boolean I() {
        return favorite;
    }

    public void G(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Brand, comment, visible and pinned read and write their fields directly, without a short
     * accessor.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.j(name);
    }

    public void setUnit(String unit) {
        this.i(unit);
    }

    public void setDescription(String description) {
        this.c(description);
    }

    public void setStoreName(String storeName) {
        this.K(storeName);
    }

    public void setPriority(int priority) {
        this.p(priority);
    }

    public void setCategory(ShoppingListItem category) {
        t(category);
    }

    public void setQuantity(int quantity) {
        this.C(quantity);
    }

    public void setPrice(double price) {
        this.n(price);
    }

    public void setChecked(boolean checked) {
        this.F(checked);
    }

    public void setImageUrl(String imageUrl) {
        this.f(imageUrl);
    }

    public void setFavorite(boolean favorite) {
        this.G(favorite);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setArchived(boolean archived) {
        this.w(archived);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setDone(boolean done) {
        this.J(done);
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
