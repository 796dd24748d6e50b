package com.dalrirex.showdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalrirex.customfonts.RobotoTextView;

/**
 * This is the CustomDialog class. It extends from DialogFragment for all the events in activity,
 * for example, in rotated screens.
 */
public class CustomDialog extends DialogFragment {
    private Context context;
    private ObjectDialog objectDialog;
    private OnDialogButtonOkListener mListenerOk;
    private OnDialogButtonCancelListener mListenerCancel;
    private OnDialogTextClickListener mListenerText;

    public CustomDialog() {
        // Keeps this fragment across rotation, so the fields set in initialize survive; nothing is
        // written to the saved state, so without this they would be lost.
        setRetainInstance(true);
    }

    /**
     * This is the first time started with the context and the objects.
     * @param context The current context that is calling to the dialog, required.
     * @param objectDialog The objects to set the values in the dialog, required.
     * @param mListenerOk The first listener that can be used in the dialog, not required.
     * @param mListenerCancel The second listener that can be used in the dialog, not required.
     */
    public void initialize(Context context, ObjectDialog objectDialog, OnDialogButtonOkListener mListenerOk, OnDialogButtonCancelListener mListenerCancel) {
        this.context = context;
        this.objectDialog = objectDialog;
        this.mListenerOk = mListenerOk;
        this.mListenerCancel = mListenerCancel;
        // A null context falls back to the host activity, which is null until the fragment is
        // attached.
        if (context == null) {
            this.context = getActivity();
        }
    }

    /**
     * This is the first time started with the context and the objects.
     * @param context The current context that is calling to the dialog, required.
     * @param objectDialog The objects to set the values in the dialog, required.
     * @param mListenerOk The first listener that can be used in the dialog, not required.
     * @param mListenerCancel The second listener that can be used in the dialog, not required.
     * @param mListenerText The third listener that can be used in the dialog, not required.
     */
    public void initialize(Context context, ObjectDialog objectDialog, OnDialogButtonOkListener mListenerOk, OnDialogButtonCancelListener mListenerCancel, OnDialogTextClickListener mListenerText) {
        this.context = context;
        this.objectDialog = objectDialog;
        this.mListenerOk = mListenerOk;
        this.mListenerCancel = mListenerCancel;
        this.mListenerText = mListenerText;
        // A null context falls back to the host activity, which is null until the fragment is
        // attached.
        if (context == null) {
            this.context = getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Requires initialize to have run first: objectDialog is read straight away and is not
        // null-checked. The context is the current host, since a retained dialog outlives the
        // activity it was first shown from.
        context = getActivity();
        return createDialog();
    }

    /**
     * The function to create the dialog to be called always with appropiated values and context created before.
     * @return The dialog created to be shown.
     */
    public Dialog createDialog() {
        // Initialization of values to be inserted in the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_lib_show_dialog);
        // The same flag controls the back key and touches outside, so a non-cancelable dialog
        // closes only through its buttons.
        dialog.setCancelable(objectDialog.isCancelable());
        dialog.setCanceledOnTouchOutside(objectDialog.isCancelable());
        final RelativeLayout contentDialog = dialog.findViewById(R.id.contentDialogLibShowDialog);
        // The value is used as a color resource id, not a color, so it must name an existing color
        // resource; 0, the default, keeps the layout's background.
        if (objectDialog.getBackgroundColorTitle() != 0)
            contentDialog.setBackgroundColor(ContextCompat.getColor(context, objectDialog.getBackgroundColorTitle()));
        TextView title = dialog.findViewById(R.id.titleDialog);
        title.setText(objectDialog.getTitle());
        final TextView description = dialog.findViewById(R.id.descriptionDialog);
        description.setText(objectDialog.getDescription());
        final RobotoTextView cancel = dialog.findViewById(R.id.cancel_dialog);
        final RobotoTextView ok = dialog.findViewById(R.id.ok_dialog);
        // Blank, single-space or "null" text keeps the button label from the layout.
        if (!isStringNullOrEmpty(objectDialog.getTextOk())) {
            ok.setText(objectDialog.getTextOk());
        }
        if (!isStringNullOrEmpty(objectDialog.getTextCancel())) {
            cancel.setText(objectDialog.getTextCancel());
        }
        cancel.setClickable(true);
        ok.setClickable(true);
        if (objectDialog.isTextBoldButtonCancel()) {
            cancel.setTypeface(null, Typeface.BOLD);
        }
        if (objectDialog.isTextBoldButtonOk()) {
            ok.setTypeface(null, Typeface.BOLD);
        }
        // -1 means "unset" and keeps the layout color; any other value is resolved as a color
        // resource id.
        if (objectDialog.getTextColorButtonCancel() != -1) {
            cancel.setTextColor(ContextCompat.getColor(context, objectDialog.getTextColorButtonCancel()));
        }
        if (objectDialog.getTextColorButtonOk() != -1) {
            ok.setTextColor(ContextCompat.getColor(context, objectDialog.getTextColorButtonOk()));
        }
        // 14 sp is the default, so a size of exactly 14 is never applied and the layout size
        // stays.
        if (objectDialog.getTextSizeButtonCancel() != 14f) {
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, objectDialog.getTextSizeButtonCancel());
        }
        if (objectDialog.getTextSizeButtonOk() != 14f) {
            ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, objectDialog.getTextSizeButtonOk());
        }
        // Only hides the button; its listener is still attached.
        if (objectDialog.isHideCancel()) {
            cancel.setVisibility(View.GONE);
        }

        // Initialization of the listeners.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the description only calls back and never dismisses the dialog.
                if (mListenerText != null) {
                    mListenerText.onTextDialogClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog as shown.
                if (mListenerCancel != null) {
                    mListenerCancel.onDialogCancelListener();
                }
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerOk != null) {
                    mListenerOk.onDialogOkListener();
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * The function to check if a string has a correct format (not null, not empty, not white).
     * @param string The string to be checked.
     * @return True if the string is null, empty, a single space or the text "null", and false if the string is a correct string.
     */
    private boolean isStringNullOrEmpty(String string) {
        // Exact matches only: "  " or " x " count as valid text.
        return (string == null || string.equals("") || string.equals(" ") || string.equals("null"));
    }

    /**
     * Saves nothing, including the superclass state, so restoring depends on the retained
     * instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message of a retained dialog so it is not dismissed when the view is
        // torn down on rotation.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
