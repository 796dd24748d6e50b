/*
 * Handles the server reply to a description change. An expired token is only logged. A null reply
 * with the offline flag stores the item for a later update. A null reply without the flag shows an
 * error, restores the previous description in the row, refreshes the list and totals, and reports
 * true to the result listener. Every other path, including the offline one, reports false.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;

import listeners.PlansRefreshListener;

class ProductUpdateCallback implements PlansRefreshListener {
    final ProductEditListener editListener;
    final String previousDescription;

    ProductUpdateCallback(ProductEditListener editListener, String previousDescription) {
        this.editListener = editListener;
        this.previousDescription = previousDescription;
    }

    @Override
    public void onResult(Object data, int responseCode) {
        if (! editListener.activity.checkAccessToken(responseCode, true, editListener.activity.contentLayout, null)) {
            AppUtils.log(editListener.activity.TAG, "El Access Token ha caducado.");
        }

        if (data == null) {
            if (editListener.activity.isFlagEnabled("without_connection")) {
                editListener.activity.storeProductOffline(editListener.item);
                AppUtils.log(editListener.activity.TAG, "Actualizamos el producto a pendiente de actualizacion");
            } else {
                editListener.activity.showMessage(editListener.activity.contentLayout, editListener.activity.getString(R.string.errorOnServerResponse));
                // The row is found by the index stored when the edit dialog was opened.
                editListener.activity.products.get(editListener.position).setDescription(previousDescription);
                editListener.activity.syncProductsList(editListener.activity.products, false, true);
                editListener.activity.productsAdapter.notifyDataSetChanged();
                editListener.activity.refreshTotalsView();
                if (editListener.listener != null) {
                    editListener.listener.onResult(editListener.item, true);
                }
                // Returns so the false result below is not sent as well.
                return;
            }
        }

        if (editListener.listener != null) {
            editListener.listener.onResult(editListener.item, false);
        }
    }
}
