package listeners;

import app.model.ShoppingItem;

/**
 * Result of a product update; reverted is true when it failed and the local change was undone.
 */
public interface ProductResultListener {
    /**
     * reverted true means the local product was set back after the failure.
     */
    void onResult(ShoppingItem item, boolean reverted);
}
