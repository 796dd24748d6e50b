package com.dalrirex.showdialog;

// Listener to the text body message.
public interface OnDialogTextClickListener {
    /**
     * The dialog stays open after this call.
     */
    void onTextDialogClick();
}
