/*
 * Applies a category picked from a spinner to one shopping item. It writes the chosen key and name
 * into the item and its list row, refreshes the list, sends the change to the server and closes
 * the product dialog. Spinner index 0 means no category. The old values are handed to
 * CategoryUpdateCallback so that a failed request can put them back.
 */
package com.dalrirex.shoppinglistshared;

import android.view.View;
import android.widget.AdapterView;

import Z5.AppUtils;

import app.model.ShoppingItem;

class CategorySelectListener implements AdapterView.OnItemSelectedListener {
    final ShoppingListActivity activity;
    final ShoppingItem item;
    /**
     * Row index of the item in activity.products, fixed when the listener is created; the position
     * parameter of onItemSelected is the spinner index instead.
     */
    final int position;

    CategorySelectListener(ShoppingListActivity activity, ShoppingItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saved before any change so that CategoryUpdateCallback can restore both values if the
        // server rejects the update.
        String previousCategory = item.getNote();
        String previousStoreName = item.getStoreName();
        if (position > 0) {
            // Reselecting the current category, compared without case, does nothing, so no server
            // call is sent when the spinner reports the same selection again.
            if (activity.getCategories().get(position).getKey().equalsIgnoreCase(item.getNote())) {
                return;
            }

            AppUtils.log(activity.TAG, "Has seleccionado la categoría: " + activity.getCategories().get(position).getKey());
            item.setNote(activity.getCategories().get(position).getKey());
            // Both the item and the row in products are set, so the change shows whether or not
            // they are the same object.
            activity.products.get(this.position).setNote(activity.getCategories().get(position).getKey());
            item.setStoreName(activity.getCategories().get(position).getValue());
            activity.products.get(this.position).setStoreName(activity.getCategories().get(position).getValue());
        } else {
            // "-99" is the note value used for no category; if it is already set, nothing is
            // changed or sent.
            if (item.getNote().equalsIgnoreCase("-99")) return;

            AppUtils.log(activity.TAG, "Reseteamos la categoría");
            item.setNote("-99");
            activity.products.get(this.position).setNote("-99");
            item.setStoreName(activity.getString(R.string.sin_categoria));
            activity.products.get(this.position).setStoreName(activity.getString(R.string.sin_categoria));
        }

        // The list is refreshed before the request, so the change shows at once and is undone
        // later only on failure.
        activity.syncProductsList(activity.products, false, true);
        activity.productsAdapter.notifyDataSetChanged();
        String currentUser = activity.userLogged.getId();
        activity.shoppingService.updateProductWithImageAsync(activity.getShoppingList().getListId(),
                item, currentUser, null,
                new CategoryUpdateCallback(this, previousCategory, previousStoreName));
        if (activity.productDialog != null) {
            activity.productDialog.dismiss();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
