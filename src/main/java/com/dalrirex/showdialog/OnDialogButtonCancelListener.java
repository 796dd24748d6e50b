package com.dalrirex.showdialog;

// Listener to the button cancel.
public interface OnDialogButtonCancelListener {
    /**
     * Called before the dialog is dismissed.
     */
    void onDialogCancelListener();
}
