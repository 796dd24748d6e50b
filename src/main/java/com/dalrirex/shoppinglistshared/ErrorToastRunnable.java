/*
 * Shows the server error message in the content layout; DeleteImageCallback posts it 500 ms after
 * closing the product dialog when an online image deletion fails.
 */
package com.dalrirex.shoppinglistshared;

class ErrorToastRunnable implements Runnable {
    final DeleteImageCallback callback;

    ErrorToastRunnable(DeleteImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.confirmListener.clickListener.activity.showMessage(
                callback.confirmListener.clickListener.activity.contentLayout,
                callback.confirmListener.clickListener.activity.getString(R.string.errorOnServerResponse));
    }
}
