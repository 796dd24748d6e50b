/*
 * Stores in Realm a product change that still has to reach the server, keeping the product's
 * values and the list it belongs to. The constructor copies the values from a ShoppingItem, the
 * getters read them back, and setParentList changes the list link.
 */
package models;

import app.model.ShoppingItem;
import app.model.ShoppingListItem;

import io.realm.RealmObject;

/**
 * A product change made while offline, kept until the server takes it; parentList is the list the
 * product belongs to.
 */
public class PendingProductUpdate extends RealmObject {

    private String productId;
    private String name;
    private String categoryId;
    private String imagePath;
    private boolean image;
    private boolean archived;
    private int quantity;
    private double price;
    private ShoppingListItem parentList;

    /**
     * Realm needs a public constructor with no arguments to create instances when it reads them.
     */
    public PendingProductUpdate() {
    }

    // ShoppingListActivity: the product's values as they are now.
    public PendingProductUpdate(ShoppingItem item, ShoppingListItem parentList) {
        // The fields come from ShoppingItem getters with other names: productId from getName, name
        // from getDescription, and categoryId from getNote, which ShoppingServiceTest shows
        // carrying the category key.
        this.productId = item.getName();
        this.name = item.getDescription();
        this.categoryId = item.getNote();
        this.archived = item.isArchived();
        this.quantity = item.getQuantity();
        this.price = item.getPrice();
        this.imagePath = item.getImageUrl();
        this.image = item.hasImage();
        this.parentList = parentList;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean hasImage() {
        return image;
    }

    public boolean isArchived() {
        return archived;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public ShoppingListItem getShoppingList() {
        return parentList;
    }

    public void setParentList(ShoppingListItem parentList) {
        this.parentList = parentList;
    }
}
