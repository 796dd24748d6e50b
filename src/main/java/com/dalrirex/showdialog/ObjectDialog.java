/*
 * Holds the settings that CustomDialog.createDialog reads to fill and style its dialog, through
 * plain getters and setters. Several fields use a reserved value to mean "leave the layout as it
 * is": 0 for the title background, -1 for button text colors and 14 for button text sizes. Changes
 * made after the dialog is built have no effect until createDialog runs again.
 */
package com.dalrirex.showdialog;

import android.content.Context;

/**
 * This is the ObjectDialog class. It creates an object dialog to be used in the CustomDialog class.
 */
public class ObjectDialog {
    /**
     * Read back only through getContext; the first constructor uses it to look up the default
     * button labels, so it must not be null there.
     */
    private Context context;
    private String textOk;
    private String textCancel;
    private String title;
    private String description;
    private boolean hideCancel;
    private boolean cancelable;
    /**
     * A color resource id, not a color. The first constructor never sets it, so it stays 0, and
     * CustomDialog skips 0 and keeps the layout's background.
     */
    private int backgroundColorTitle;
    /**
     * -1 means keep the layout's text color. Any other value is passed to ContextCompat.getColor
     * as a color resource id, so a raw color value here would fail the lookup.
     */
    private int textColorButtonCancel;
    private int textColorButtonOk;
    /**
     * Size in sp. CustomDialog applies it only when it differs from 14, so setting exactly 14
     * leaves the layout's own size, for example when the layout uses 16.
     */
    private float textSizeButtonCancel;
    private float textSizeButtonOk;
    private boolean textBoldButtonCancel;
    private boolean textBoldButtonOk;

    /**
     * Creates an object dialog with the default values.
     */
    public ObjectDialog(Context context) {
        this.context = context;
        // Initialization of the parameters nullable.
        this.textOk = context.getString(R.string.ok);
        this.textCancel = context.getString(R.string.cancel);
        this.title = null;
        this.description = null;
        this.hideCancel = false;
        // CustomDialog feeds this one flag to both setCancelable and setCanceledOnTouchOutside, so
        // true lets both the back button and a touch outside close the dialog.
        this.cancelable = true;
        this.textColorButtonCancel = -1;
        this.textColorButtonOk = -1;
        this.textSizeButtonCancel = 14;
        this.textSizeButtonOk = 14;
        this.textBoldButtonCancel = false;
        this.textBoldButtonOk = false;
    }

    /**
     * Null labels here don't fall back to the string resources: CustomDialog treats null, "", " "
     * and "null" as absent and keeps the layout's text. The bold flags are not set, so they stay
     * false.
     */
    public ObjectDialog(Context context, String title, String description, String textOk, String textCancel, boolean hideCancel, boolean cancelable, int backgroundColorTitle) {
        this.context = context;
        this.textOk = textOk;
        this.textCancel = textCancel;
        this.title = title;
        this.description = description;
        this.hideCancel = hideCancel;
        this.cancelable = cancelable;
        this.backgroundColorTitle = backgroundColorTitle;
        // Default button styles, as in the other constructor.
        this.textColorButtonCancel = -1;
        this.textColorButtonOk = -1;
        this.textSizeButtonCancel = 14;
        this.textSizeButtonOk = 14;
    }

    public String getTextOk() {
        return textOk;
    }

    public void setTextOk(String textOk) {
        this.textOk = textOk;
    }

    public String getTextCancel() {
        return textCancel;
    }

    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHideCancel() {
        return hideCancel;
    }

    public void setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getBackgroundColorTitle() {
        return backgroundColorTitle;
    }

    public void setBackgroundColorTitle(int backgroundColorTitle) {
        this.backgroundColorTitle = backgroundColorTitle;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getTextColorButtonCancel() {
        return textColorButtonCancel;
    }

    public void setTextColorButtonCancel(int textColorButtonCancel) {
        this.textColorButtonCancel = textColorButtonCancel;
    }

    public int getTextColorButtonOk() {
        return textColorButtonOk;
    }

    public void setTextColorButtonOk(int textColorButtonOk) {
        this.textColorButtonOk = textColorButtonOk;
    }

    public float getTextSizeButtonCancel() {
        return textSizeButtonCancel;
    }

    public void setTextSizeButtonCancel(float textSizeButtonCancel) {
        this.textSizeButtonCancel = textSizeButtonCancel;
    }

    public float getTextSizeButtonOk() {
        return textSizeButtonOk;
    }

    public void setTextSizeButtonOk(float textSizeButtonOk) {
        this.textSizeButtonOk = textSizeButtonOk;
    }

    public boolean isTextBoldButtonCancel() {
        return textBoldButtonCancel;
    }

    public void setTextBoldButtonCancel(boolean textBoldButtonCancel) {
        this.textBoldButtonCancel = textBoldButtonCancel;
    }

    public boolean isTextBoldButtonOk() {
        return textBoldButtonOk;
    }

    public void setTextBoldButtonOk(boolean textBoldButtonOk) {
        this.textBoldButtonOk = textBoldButtonOk;
    }
}
