/*
 * Opens a confirmation dialog when the delete-image control of a row is tapped, and starts the
 * deletion chain. DeleteImageConfirmListener, DeleteImageCallback and the delayed runnables reach
 * this listener's activity, item and row index through their references back to it.
 */
package com.dalrirex.shoppinglistshared;

import android.view.View;

import app.model.ShoppingItem;

import ui.dialog.ConfirmationDialog;

class DeleteImageClickListener implements View.OnClickListener {
    final ShoppingListActivity activity;
    final ShoppingItem item;
    final int position;

    DeleteImageClickListener(ShoppingListActivity activity, ShoppingItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
                activity, activity.getSupportFragmentManager(),
                activity.getString(R.string.strDeleteImage),
                activity.getString(R.string.strDoYouReallyDeleteImage),
                R.drawable.ic_warning);
        // Only the secondary button, labelled Delete, gets a listener; the primary Cancel button
        // has none set here.
        confirmationDialog.setSecondaryText(activity.getString(R.string.strDelete));
        confirmationDialog.setPrimaryText(activity.getString(R.string.strCancel));
        confirmationDialog.setSecondaryListener(new DeleteImageConfirmListener(this));
        confirmationDialog.show();
    }
}
