package listener;

import app.model.ShoppingListItem;

/**
 * The created or edited shopping list (or null) and the server status.
 */
public interface ShoppingListCallback {
    /**
     * Used for both creating and editing a list. The status is a boxed Integer.
     */
    void onResult(ShoppingListItem item, Integer status);
}
