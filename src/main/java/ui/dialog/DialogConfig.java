/*
 * Mutable settings holder for the confirmation dialog, filled by ConfirmationDialog and read by
 * CustomDialogFragment.buildDialog. The constructor reads the two default button labels from
 * string resources, so it needs a usable Context. Colors are resource ids with -1 meaning unset,
 * and sizes are in sp with 14 meaning the layout default.
 */
package ui.dialog;

import android.content.Context;

import com.dalrirex.shoppinglistshared.R;

public class DialogConfig {
    /**
     * Color resource id, not an ARGB value. The constructor gives it no value, so it stays 0 until
     * setBackgroundColor runs.
     */
    private int backgroundColor;
    private boolean cancelable;
    private Context context;
    /**
     * When true, buildDialog hides the primary button.
     */
    private boolean hidePrimary;
    private String message;
    private String primaryText;
    /**
     * -1 keeps the layout's text color; any other value is a color resource id.
     */
    private int primaryTextColor;
    /**
     * 14 sp keeps the layout's size; buildDialog applies only other values.
     */
    private float primaryTextSize;
    private String secondaryText;
    private int secondaryTextColor;
    private float secondaryTextSize;
    private String title;
    private boolean primaryBold;
    private boolean secondaryBold;

    public DialogConfig(Context context) {
        this.context = context;
        // Secondary gets the accept label and primary the cancel label, matching the fragment,
        // where the secondary button calls onConfirm.
        this.secondaryText = context.getString(R.string.dialog_accept);
        this.primaryText = context.getString(R.string.dialog_cancel);
        this.title = null;
        this.message = null;
        this.hidePrimary = false;
        // Cancelable by default, which lets Back and outside touches close the dialog.
        this.cancelable = true;
        this.primaryTextColor = -1;
        this.secondaryTextColor = -1;
        this.primaryTextSize = 14.0f;
        this.secondaryTextSize = 14.0f;
        this.primaryBold = false;
        this.secondaryBold = false;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public int getPrimaryTextColor() {
        return this.primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return this.secondaryTextColor;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public float getPrimaryTextSize() {
        return this.primaryTextSize;
    }

    public float getSecondaryTextSize() {
        return this.secondaryTextSize;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isPrimaryHidden() {
        return this.hidePrimary;
    }

    public boolean isPrimaryBold() {
        return this.primaryBold;
    }

    public boolean isSecondaryBold() {
        return this.secondaryBold;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrimaryHidden(boolean hidden) {
        this.hidePrimary = hidden;
    }

    public void setPrimaryText(String text) {
        this.primaryText = text;
    }

    public void setSecondaryText(String text) {
        this.secondaryText = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
