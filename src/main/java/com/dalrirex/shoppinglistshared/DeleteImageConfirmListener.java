/*
 * Runs when the deletion is confirmed: it blocks clicks on the content layout unless the offline
 * flag is set, then asks the shopping service to delete the item's image, with DeleteImageCallback
 * receiving the reply.
 */
package com.dalrirex.shoppinglistshared;

import ui.dialog.DialogActionListener;

class DeleteImageConfirmListener implements DialogActionListener {
    final DeleteImageClickListener clickListener;

    DeleteImageConfirmListener(DeleteImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // No progress indicator is shown in offline mode, though DeleteImageCallback still calls
        // enabledClicks.
        if (! clickListener.activity.isFlagEnabled("without_connection")) {
            clickListener.activity.disableClicks(clickListener.activity.contentLayout, null, true);
        }

        // The list id, item and user id come from the click listener that opened the dialog.
        clickListener.activity.shoppingService.deleteProductImageAsync(
                clickListener.activity.getShoppingListId(), clickListener.item,
                clickListener.activity.userLogged.getId(),
                new DeleteImageCallback(this));
    }
}
