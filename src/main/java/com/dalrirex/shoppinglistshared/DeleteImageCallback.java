/*
 * Handles the server reply to an image deletion. Response code 1 clears the row's image, refreshes
 * the list and closes the product dialog half a second later. Any other code with the offline flag
 * queues the deletion as pending, then clears the image locally the same way. Without the flag,
 * the dialog is closed at once and an error message follows after 500 ms, leaving the row
 * unchanged.
 */
package com.dalrirex.shoppinglistshared;

import android.os.Handler;

import Z5.AppUtils;

import com.dalrirex.shoppinglistshared.enums.TypePendingDelete;

import listeners.PlansRefreshListener;

class DeleteImageCallback implements PlansRefreshListener {
    final DeleteImageConfirmListener confirmListener;

    DeleteImageCallback(DeleteImageConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(Object data, int responseCode) {
        // Clicks are re-enabled first on every outcome, undoing the disableClicks call in
        // DeleteImageConfirmListener.
        confirmListener.clickListener.activity.enabledClicks(confirmListener.clickListener.activity.contentLayout, true);
        if (! confirmListener.clickListener.activity.checkAccessToken(responseCode, true, confirmListener.clickListener.activity.contentLayout, null)) {
            AppUtils.log(confirmListener.clickListener.activity.TAG, "El Access Token ha caducado.");
        }

        // 1 means the image was deleted on the server
        if (responseCode != 1) {
            if (confirmListener.clickListener.activity.isFlagEnabled("without_connection")) {
                // The pending deletion is keyed by item name, user id and list id with type IMAGE;
                // there is no return, so execution goes on to clear the image as on success.
                confirmListener.clickListener.activity.addPendingDeletionFor(
                        confirmListener.clickListener.item.getName(),
                        confirmListener.clickListener.activity.userLogged.getId(),
                        confirmListener.clickListener.activity.getShoppingListId(),
                        TypePendingDelete.IMAGE);
            } else {
                if (confirmListener.clickListener.activity.productDialog != null) {
                    confirmListener.clickListener.activity.productDialog.dismiss();
                }
                new Handler().postDelayed(new ErrorToastRunnable(this),
                        500L);
                return;
            }
        }

        // Clearing the image address removes the image from the row.
        confirmListener.clickListener.activity.products.get(confirmListener.clickListener.position).setImageUrl("");
        confirmListener.clickListener.activity.syncProductsList(confirmListener.clickListener.activity.products, false, true);
        confirmListener.clickListener.activity.productsAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new DismissDialogRunnable(this),
                500L);
    }
}
