package com.dalrirex.showdialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * This is the ShowDialog class. It creates a dialog from a simple 'call'. It's only a simple dialog
 * to have two buttons, a title and a body message.
 */
public class ShowDialog {
    private Context context;
    private FragmentManager fragmentManager;
    private ObjectDialog objectDialog;
    private OnDialogButtonOkListener mListenerOk;
    private OnDialogButtonCancelListener mListenerCancel;
    private OnDialogTextClickListener mListenerText;

    /**
     * Starts from ObjectDialog defaults; the other setters may be called in any order before
     * showDialog.
     */
    public ShowDialog(Context context, FragmentManager fragmentManager, String title, String description, int backgroundColorTitle) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // One ObjectDialog is shared by every dialog shown from this instance, so later setters
        // affect later shows.
        this.objectDialog = new ObjectDialog(context);
        this.objectDialog.setTitle(title);
        this.objectDialog.setDescription(description);
        this.objectDialog.setBackgroundColorTitle(backgroundColorTitle);
    }

    public void setTextOk(String textOk) {
        this.objectDialog.setTextOk(textOk);
    }

    public void setTextCancel(String textCancel) {
        this.objectDialog.setTextCancel(textCancel);
    }

    public void setHideCancel(boolean hideCancel) {
        this.objectDialog.setHideCancel(hideCancel);
    }

    public void setCancelable(boolean cancelable) {
        this.objectDialog.setCancelable(cancelable);
    }

    public void setTextSizeButtonCancel(float textSizeButtonCancel) {
        this.objectDialog.setTextSizeButtonCancel(textSizeButtonCancel);
    }

    public void setTextSizeButtonOk(float textSizeButtonOk) {
        this.objectDialog.setTextSizeButtonOk(textSizeButtonOk);
    }

    public void setTextBoldButtonCancel(boolean textBoldButtonCancel) {
        this.objectDialog.setTextBoldButtonCancel(textBoldButtonCancel);
    }

    public void setTextBoldButtonOk(boolean textBoldButtonOk) {
        this.objectDialog.setTextBoldButtonOk(textBoldButtonOk);
    }

    public void setTextColorButtonCancel(int textColorButtonCancel) {
        this.objectDialog.setTextColorButtonCancel(textColorButtonCancel);
    }

    public void setTextColorButtonOk(int textColorButtonOk) {
        this.objectDialog.setTextColorButtonOk(textColorButtonOk);
    }

    /**
     * The listener callback to the button ok.
     */
    public void setOnDialogButtonOkClickListener(OnDialogButtonOkListener listener) {
        this.mListenerOk = listener;
    }

    /**
     * The listener callback to the button cancel.
     */
    public void setOnDialogButtonCancelClickListener(OnDialogButtonCancelListener listener) {
        this.mListenerCancel = listener;
    }

    /**
     * The listener callback to the message body.
     */
    public void setOnDialogTextClickListener(OnDialogTextClickListener listener) {
        this.mListenerText = listener;
    }

    /**
     * The function to create a CustomDialog object and send it to the dialog.
     */
    public void showDialog() {
        // Each call builds a new fragment; calling twice shows two dialogs.
        CustomDialog dialog = new CustomDialog();
        dialog.initialize(context, objectDialog, mListenerOk, mListenerCancel, mListenerText);
        // The empty tag means the dialog cannot be found later by tag.
        dialog.show(fragmentManager,"");
    }
}
