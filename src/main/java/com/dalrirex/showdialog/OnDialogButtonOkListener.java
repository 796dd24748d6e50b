package com.dalrirex.showdialog;

// Listener to the button ok.
public interface OnDialogButtonOkListener {
    /**
     * Called before the dialog is dismissed.
     */
    void onDialogOkListener();
}
