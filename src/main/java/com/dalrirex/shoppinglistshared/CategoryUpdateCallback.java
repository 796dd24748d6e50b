/*
 * Handles the server reply to a category change. An expired token is only logged. A null reply is
 * treated as failure. With the offline flag, the item is stored for a later update and the new
 * category stays. Without it, an error is shown, the saved note and store name are written back to
 * the item and its row, and the list is refreshed.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;

import listeners.PlansRefreshListener;

class CategoryUpdateCallback implements PlansRefreshListener {
    final CategorySelectListener selectListener;
    final String previousCategory;
    /**
     * Holds the store name saved before the change, not a category key.
     */
    final String previousCategoryName;

    CategoryUpdateCallback(CategorySelectListener selectListener,
                           String previousCategory, String previousCategoryName) {
        this.selectListener = selectListener;
        this.previousCategory = previousCategory;
        this.previousCategoryName = previousCategoryName;
    }

    @Override
    public void onResult(Object data, int responseCode) {
        if (! selectListener.activity.checkAccessToken(responseCode, true, selectListener.activity.contentLayout, null)) {
            AppUtils.log(selectListener.activity.TAG, "El Access Token ha caducado.");
        }

        if (data == null) {
            if (selectListener.activity.isFlagEnabled("without_connection")) {
                selectListener.activity.storeProductOffline(selectListener.item);
                AppUtils.log(selectListener.activity.TAG, "Actualizamos el producto a pendiente de actualizacion");
                return;
            }

            selectListener.activity.showMessage(selectListener.activity.contentLayout, selectListener.activity.getString(R.string.errorOnServerResponse));
            selectListener.item.setNote(previousCategory);
            selectListener.item.setStoreName(previousCategoryName);

            // The row is found again by getProductIndex instead of the listener's stored index; a
            // negative result means the item is not in products, and then only the item itself is
            // reverted.
            int i = selectListener.activity.getProductIndex(selectListener.item);
            if (i >= 0) {
                selectListener.activity.products.get(i).setNote(previousCategory);
                selectListener.activity.products.get(i).setStoreName(previousCategoryName);
            }

            selectListener.activity.syncProductsList(selectListener.activity.products, false, true);
            selectListener.activity.productsAdapter.notifyDataSetChanged();
        }
    }
}
