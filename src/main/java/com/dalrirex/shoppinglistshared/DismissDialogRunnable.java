/*
 * Closes the activity's product dialog if one is set; DeleteImageCallback posts it 500 ms after a
 * successful or offline deletion has cleared the row's image.
 */
package com.dalrirex.shoppinglistshared;

class DismissDialogRunnable implements Runnable {
    final DeleteImageCallback callback;

    DismissDialogRunnable(DeleteImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.confirmListener.clickListener.activity.productDialog != null) {
            callback.confirmListener.clickListener.activity.productDialog.dismiss();
        }
    }
}
