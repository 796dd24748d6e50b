package listener;

import app.model.ShoppingItem;

/**
 * The added product (or null) and the server status.
 */
public interface ProductCallback {
    /**
     * The status is boxed here, unlike ListCallback's int, so null is possible.
     */
    void onResult(ShoppingItem product, Integer status);
}
