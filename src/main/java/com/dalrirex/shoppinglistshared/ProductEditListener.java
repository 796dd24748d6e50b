/*
 * Saves a product's new description from the edit dialog. Blank input sets an error on the field
 * and keeps the dialog open. Otherwise the item gets the new text, and the update is sent with the
 * old description handed to ProductUpdateCallback for rollback. The row, list, totals and dialog
 * are updated at once, without waiting for the reply.
 */
package com.dalrirex.shoppinglistshared;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.model.ShoppingItem;

import listeners.ProductResultListener;

import Z5.AppUtils;

class ProductEditListener implements View.OnClickListener {
    final ShoppingListActivity activity;
    final EditText text;
    final ShoppingItem item;
    final int position;
    /**
     * May be null; ProductUpdateCallback checks it before each call.
     */
    final ProductResultListener listener;
    final Dialog dialog;

    ProductEditListener(ShoppingListActivity activity, EditText text,
                      ShoppingItem item, int position,
                      ProductResultListener listener, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.item = item;
        this.position = position;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = text.getText().toString();
        if (activity.isBlank(newName)) {
            text.setError(activity.getString(R.string.strEnterProduct));
            return;
        }

        // Kept so that a failed request can restore the row's description.
        String previousDescription = item.getDescription();
        AppUtils.log(activity.TAG, "ID a actualizar: " + item.getName());
        item.setDescription(newName);
        String currentUser = activity.userLogged.getId();
        activity.shoppingService.updateProductWithImageAsync(
                activity.getShoppingListId(),
                item, currentUser, null,
                new ProductUpdateCallback(this, previousDescription));
        // The row is changed after the request is issued, but the reply arrives asynchronously
        // through the callback, so the rollback in ProductUpdateCallback still finds the new text
        // to replace.
        activity.products.get(position).setDescription(newName);
        activity.syncProductsList(activity.products, false, true);
        activity.productsAdapter.notifyDataSetChanged();
        activity.refreshTotalsView();
        dialog.dismiss();
    }
}
