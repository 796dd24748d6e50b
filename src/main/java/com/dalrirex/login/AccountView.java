/*
 * Shows account data as rows built from CustomFieldsAccount entries, plus buttons for the
 * password, the session, addresses and account deletion, styled from XML attributes. Tapping an
 * enabled row opens an edit dialog, and confirmed text goes with the row's position to the
 * change-data listener. The password and address buttons start ChangePassActivity and
 * ChangeAddressActivity from the activity given through setActivity or setAddresses. Those screens
 * report back through the static notify methods, which forward to the static listeners. The static
 * canEdit flag is shared by every instance and read by ChangePassActivity; when true, it blocks
 * the dialog's confirm and the address button.
 */
package com.dalrirex.login;

import com.dalrirex.login.interfaces.OnChangeAddressListener;
import com.dalrirex.login.interfaces.OnCloseSessionListener;
import com.dalrirex.login.interfaces.OnChangeDataListener;
import com.dalrirex.login.interfaces.OnChangePassListener;

import com.dalrirex.login.objects.CustomFieldsAccount;
import com.dalrirex.login.objects.CustomEditText;

import app.net.DebugFlags;
import app.net.DebugLogger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountView extends RelativeLayout implements View.OnClickListener {
    /**
     * These are static so the activities, which hold no reference to this view, can reach them
     * through the static notify methods; a setter call on any instance replaces the listener for
     * all.
     */
    private static OnChangePassListener passListener;
    private static OnChangeAddressListener addressListener;
    private OnChangeDataListener changeDataListener;
    private OnCloseSessionListener closeSessionListener;
    private Context context;
    private ArrayList items = new ArrayList();
    /**
     * Entries shown as rows; a row's tag is its index in this list, which onClick uses to find the
     * entry again.
     */
    private ArrayList addressData;
    /**
     * List handed to ChangeAddressActivity; only updateAddressButton sets it, and only when it
     * shows the button.
     */
    private ArrayList addressList;
    private Activity activity;
    private int nameColor;
    private int detailColor;
    private int valueColor;
    private int iconColor;
    private int closeSessionBackground;
    private int deleteBackground;
    private int changePassBackground;
    private int addressButtonBackground;
    private Button changePassButton;
    private Button closeSessionButton;
    private Button addressButton;
    private Button deleteAccountButton;
    /**
     * These defaults are the attribute fallbacks and are compared with the values read, so a color
     * or background is applied only when an attribute names a different resource.
     */
    private final int defaultTextColor = R.color.defaultText;
    private final int defaultIconColor = R.color.defaultIcon;
    private final int defaultButtonBackground = R.drawable.session_button_background;
    private final int defaultDeleteBackground;
    private final int defaultFallbackBackground;
    private LinearLayout itemsContainer;
    private int layoutItemId;
    /**
     * When true, the edit dialog's confirm and the address button show the blocked snackbar
     * instead of acting, and ChangePassActivity shows its password layout.
     */
    public static boolean canEdit = false;
    public RelativeLayout container;

    /**
     * The final defaults are assigned before initAttributes because it reads them as fallbacks;
     * read earlier, they would still be 0. The delete button shares the session button's default
     * background, and the password and address buttons share another.
     */
    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultDeleteBackground = this.defaultButtonBackground;
        this.defaultFallbackBackground = R.drawable.action_button_background;
        this.layoutItemId = R.layout.account_item;
        this.initAttributes(context, attrs);
    }

    // A required field left blank is refused with an error on the field, and the dialog stays open.
    private boolean isValidInput(EditText input, CustomFieldsAccount entry) {
        if (entry.getCustomEditText().isRequired() && input.getText().toString().trim().isEmpty()) {
            input.setError(this.getContext().getString(R.string.field_required));
            return false;
        }
        return true;
    }

    /**
     * Rebuilds every row from addressData in list order; a null or empty list leaves the rows
     * already shown untouched.
     */
    private void renderItems() {
        if (this.addressData != null && this.addressData.size() != 0) {
            this.itemsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            Iterator iterator = this.addressData.iterator();
            int position = 0;

            while(iterator.hasNext()) {
                CustomFieldsAccount entry = (CustomFieldsAccount)iterator.next();
                View itemView = inflater.inflate(this.layoutItemId, null, false);
                TextView iconView = (TextView)itemView.findViewById(R.id.itemIcon);
                LinearLayout itemContainer = (LinearLayout)itemView.findViewById(R.id.itemContainer);
                // The tag ties the row to its entry's index, and onClick casts it back to Integer.
                Integer tag = position;
                itemContainer.setTag(tag);
                DebugLogger.logError("AccountView", "Habilitado: " + entry.getCustomEditText().isEnabled());
                // A disabled entry gets no icon and no click listener, so it cannot open the edit
                // dialog.
                if (entry.getCustomEditText().isEnabled()) {
                    iconView.setVisibility(View.VISIBLE);
                    itemContainer.setOnClickListener(this);
                } else {
                    iconView.setVisibility(View.GONE);
                    itemContainer.setOnClickListener(null);
                }

                TextView nameView = (TextView)itemView.findViewById(R.id.itemName);
                TextView detailView = (TextView)itemView.findViewById(R.id.itemDetail);
                TextView valueView = (TextView)itemView.findViewById(R.id.itemValue);
                // Each color override applies only when its attribute differs from the default;
                // otherwise the item layout keeps its own colors.
                if (this.valueColor != this.defaultTextColor) {
                    valueView.setTextColor(ContextCompat.getColor(this.context, this.valueColor));
                }

                valueView.setText(entry.getCustomEditText().getValue());
                if (this.nameColor != this.defaultTextColor) {
                    nameView.setTextColor(ContextCompat.getColor(this.context, this.nameColor));
                }

                if (this.detailColor != this.defaultTextColor) {
                    detailView.setTextColor(ContextCompat.getColor(this.context, this.detailColor));
                }

                if (this.iconColor != this.defaultIconColor) {
                    iconView.setTextColor(ContextCompat.getColor(this.context, this.iconColor));
                }

                nameView.setText(entry.getIcon());
                detailView.setText(entry.getCustomEditText().getHintEditText());
                this.itemsContainer.addView(itemView);
                ++position;
            }

        }
    }

    /**
     * Builds a title-less dialog whose title is the edit title string, a space and the entry's
     * hint, and prefills the input with the current value.
     */
    private void showEditDialog(CustomFieldsAccount entry, int position) {
        Dialog dialog = new Dialog(this.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog);
        TextView textView = (TextView)dialog.findViewById(R.id.dialogTitle);
        StringBuilder builder = new StringBuilder();
        String text = this.getContext().getString(R.string.editFieldTitle);
        builder.append(text);
        builder.append(" ");
        text = entry.getCustomEditText().getHintEditText();
        builder.append(text);
        textView.setText(builder.toString());
        textView = (TextView)dialog.findViewById(R.id.dialogMessage);
        text = this.getContext().getString(R.string.editFieldMessage);
        textView.setText(text);
        EditText input = (EditText)dialog.findViewById(R.id.dialogInput);
        String currentValue = entry.getCustomEditText().getValue();
        input.setText(currentValue);
        // The input type is copied only from CustomEditText entries; others keep the layout's input
        // type.
        boolean isFormField = entry.getCustomEditText() instanceof CustomEditText;
        if (isFormField) {
            int inputType = entry.getCustomEditText().getTypeEditText();
            input.setInputType(inputType);
        }

        TextView cancelButton = (TextView)dialog.findViewById(R.id.cancelButton);
        TextView confirmButton = (TextView)dialog.findViewById(R.id.confirmButton);
        cancelButton.setClickable(true);
        confirmButton.setClickable(true);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        // Confirm has three outcomes. With canEdit true, it closes and shows the blocked message
        // without validating. With a blank required field, it stays open with an error. Otherwise,
        // the position and the untrimmed text go to the change-data listener and the dialog
        // closes; with no listener, the dialog stays open and only a log line is written.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (AccountView.canEdit) {
                    dialog.dismiss();
                    AccountView.this.showBlockedMessage();
                } else if (AccountView.this.isValidInput(input, entry)) {
                    if (AccountView.this.changeDataListener != null) {
                        OnChangeDataListener listener = AccountView.this.changeDataListener;
                        int index = position;
                        String newValue = input.getText().toString();
                        listener.onChangedDataListener(index, newValue);
                        dialog.dismiss();
                    } else {
                        DebugLogger.logError("AccountView", "Falta la llamada a la interfaz");
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * The snackbar is anchored to the container found in initAttributes.
     */
    private void showBlockedMessage() {
        RelativeLayout parent = this.container;
        String message = this.getContext().getString(R.string.editingBlocked);
        this.showSnackbar(parent, message);
    }

    /**
     * Writes the static flag, so it changes the behaviour of every AccountView and of
     * ChangePassActivity.
     */
    public void setCanEdit(boolean value) {
        canEdit = value;
    }

    /**
     * Rows share the itemContainer id and are told apart by their tag; buttons are matched by
     * their own ids.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.itemContainer) {
            int index = (Integer)view.getTag();
            // The entry is looked up in addressData at click time, so the list must still match
            // the rows that were rendered.
            CustomFieldsAccount entry = (CustomFieldsAccount)this.addressData.get(index);
            if (entry != null) {
                this.showEditDialog(entry, index);
            }
        } else if (id == R.id.changePassButton) {
            this.openChangePass();
        } else if (id == R.id.closeSessionButton) {
            OnCloseSessionListener listener = this.closeSessionListener;
            if (listener != null) {
                listener.onClickedListener();
            }
        } else if (id == R.id.addressButton) {
            if (canEdit) {
                this.showBlockedMessage();
                return;
            }

            // Needs the activity from setActivity or setAddresses. The list goes under the key
            // that ChangeAddressActivity reads in onCreate.
            Intent intent = new Intent(this.activity, ChangeAddressActivity.class);
            ArrayList list = this.addressList;
            intent.putParcelableArrayListExtra("array_text_views", list);
            this.activity.startActivity(intent);
        }

    }

    /**
     * Reads resource ids with their defaults, inflates account_view into this view and looks up
     * its children. No click listeners are installed here; the setEnable and update methods do
     * that when enabling a button.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AccountView, 0, 0);
        this.nameColor = typedArray.getResourceId(R.styleable.AccountView_nameColor, this.defaultTextColor);
        this.detailColor = typedArray.getResourceId(R.styleable.AccountView_detailColor, this.defaultTextColor);
        this.valueColor = typedArray.getResourceId(R.styleable.AccountView_valueColor, this.defaultTextColor);
        this.iconColor = typedArray.getResourceId(R.styleable.AccountView_iconColor, this.defaultIconColor);
        this.closeSessionBackground = typedArray.getResourceId(R.styleable.AccountView_closeSessionBackground, this.defaultButtonBackground);
        this.deleteBackground = typedArray.getResourceId(R.styleable.AccountView_deleteBackground, this.defaultDeleteBackground);
        this.changePassBackground = typedArray.getResourceId(R.styleable.AccountView_changePassBackground, this.defaultFallbackBackground);
        this.addressButtonBackground = typedArray.getResourceId(R.styleable.AccountView_addressButtonBackground, this.defaultFallbackBackground);
        inflate(this.getContext(), R.layout.account_view, this);

        this.container = (RelativeLayout)this.findViewById(R.id.container);
        this.itemsContainer = (LinearLayout)this.findViewById(R.id.itemsContainer);
        this.changePassButton = (Button)this.findViewById(R.id.changePassButton);
        this.closeSessionButton = (Button)this.findViewById(R.id.closeSessionButton);
        this.deleteAccountButton = (Button)this.findViewById(R.id.deleteAccountButton);
        this.addressButton = (Button)this.findViewById(R.id.addressButton);
    }

    /**
     * Starts the password screen from the stored activity, which must be set first.
     */
    public void openChangePass() {
        Intent intent = new Intent(this.activity, ChangePassActivity.class);
        this.activity.startActivity(intent);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets a class-level flag, so the setting is not limited to this view.
     */
    public void setDebugMode(boolean enabled) {
        DebugFlags.enabled = enabled;
    }

    /**
     * Disabling only hides the button. Enabling shows it, applies the attribute background when it
     * differs from the fallback, and routes clicks to onClick.
     */
    public void setEnableButtonChangePass(boolean enabled) {
        if (!enabled) {
            this.changePassButton.setVisibility(View.GONE);
        } else {
            this.changePassButton.setVisibility(View.VISIBLE);
            int background = this.changePassBackground;
            int defaultBackground = this.defaultFallbackBackground;
            if (background != defaultBackground) {
                Button button = this.changePassButton;
                Drawable drawable = ContextCompat.getDrawable(this.context, background);
                button.setBackground(drawable);
            }

            this.changePassButton.setOnClickListener(this);
        }

    }

    /**
     * Same pattern as the password button, compared against the session button's default
     * background.
     */
    public void setEnableButtonCloseSession(boolean enabled) {
        if (!enabled) {
            this.closeSessionButton.setVisibility(View.GONE);
        } else {
            this.closeSessionButton.setVisibility(View.VISIBLE);
            int background = this.closeSessionBackground;
            int defaultBackground = this.defaultButtonBackground;
            if (background != defaultBackground) {
                Button button = this.closeSessionButton;
                Drawable drawable = ContextCompat.getDrawable(this.context, background);
                button.setBackground(drawable);
            }

            this.closeSessionButton.setOnClickListener(this);
        }

    }

    /**
     * Same pattern, compared against the delete default, which the constructor set to the session
     * background.
     */
    public void setEnableButtonDeleteAccount(boolean enabled) {
        if (!enabled) {
            this.deleteAccountButton.setVisibility(View.GONE);
        } else {
            this.deleteAccountButton.setVisibility(View.VISIBLE);
            int background = this.deleteBackground;
            int defaultBackground = this.defaultDeleteBackground;
            if (background != defaultBackground) {
                Button button = this.deleteAccountButton;
                Drawable drawable = ContextCompat.getDrawable(this.context, background);
                button.setBackground(drawable);
            }

            this.deleteAccountButton.setOnClickListener(this);
        }

    }

    /**
     * Affects only rows built later, so call it before setAddresses.
     */
    public void setLayoutItemId(int layoutId) {
        this.layoutItemId = layoutId;
    }

    public void setOnChangeAddressListener(OnChangeAddressListener listener) {
        addressListener = listener;
    }

    public void setOnChangeDataListener(OnChangeDataListener listener) {
        this.changeDataListener = listener;
    }

    public void setOnChangePassListener(OnChangePassListener listener) {
        passListener = listener;
    }

    public void setOnCloseSessionListener(OnCloseSessionListener listener) {
        this.closeSessionListener = listener;
    }

    /**
     * The button appears only when enabled with a list of at least one element, which is stored
     * for the intent. Otherwise the button is hidden and any earlier stored list is kept.
     */
    public void updateAddressButton(boolean enabled, ArrayList list) {
        if (enabled && list != null && list.size() != 0) {
            this.addressButton.setVisibility(View.VISIBLE);
            int background = this.addressButtonBackground;
            int defaultBackground = this.defaultFallbackBackground;
            if (background != defaultBackground) {
                Button button = this.addressButton;
                Drawable drawable = ContextCompat.getDrawable(this.context, background);
                button.setBackground(drawable);
            }

            this.addressButton.setOnClickListener(this);
            this.addressList = list;
        } else {
            this.addressButton.setVisibility(View.GONE);
        }

    }

    /**
     * Also stores the activity used to start the other screens. A null or empty list only logs an
     * error and keeps the earlier rows.
     */
    public void setAddresses(Activity activity, ArrayList list) {
        this.activity = activity;
        if (list != null && list.size() > 0) {
            this.addressData = list;
            this.renderItems();
        } else {
            DebugLogger.logError("AccountView", "Falta inicializar el array");
        }
    }

    /**
     * Applies the snackbar colors from resources and a 14 sp text size before showing it.
     */
    public void showSnackbar(ViewGroup parent, String message) {
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        int backgroundColor = R.color.snackbar_background;
        backgroundColor = ContextCompat.getColor(this.getContext(), backgroundColor);
        snackbarView.setBackgroundColor(backgroundColor);
        TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
        int textColor = R.color.snackbar_text;
        textColor = ContextCompat.getColor(this.context, textColor);
        textView.setTextColor(textColor);
        textView.setTextSize(14.0F);
        snackbar.show();
    }

    /**
     * Called by ChangeAddressActivity after a save; with no listener registered, the list is
     * dropped without a log.
     */
    public static void notifyAddressChanged(ArrayList list) {
        OnChangeAddressListener listener = addressListener;
        if (listener != null) {
            listener.onChangedAddress(list);
        }

    }

    /**
     * Called by ChangePassActivity; with no listener registered, only an error is logged.
     */
    public static void notifyPassChanged(String oldPassword, String newPassword) {
        OnChangePassListener listener = passListener;
        if (listener != null) {
            listener.onChangedListener(oldPassword, newPassword);
        } else {
            DebugLogger.logError("AccountView", "Falta la llamada a la interfaz");
        }

    }
}
