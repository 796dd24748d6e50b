/*
 * Shows an alert dialog with a single positive button, with its contents copied from a Builder
 * into the fragment's fields. Callers set values on CustomDialog.Builder, call build to get the
 * fragment, then create to apply the cancelable flag, and show it. onCreateDialog later turns the
 * stored icon, title, message and button text into an AlertDialog whose button runs the optional
 * listener.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with an icon, a title, a message and one button, set up through its Builder.
 */
public class CustomDialog extends DialogFragment {
    /**
     * Set only by Builder.build; onCreateDialog reads them each time it builds the dialog.
     */
    private int icon;
    private String title;
    private String message;
    private boolean cancelable;
    private String buttonText;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * build only stores the cancelable flag, and it takes effect here; without this call the
     * fragment keeps DialogFragment's own default. Returns the same instance so show can be
     * chained.
     */
    public DialogFragment create() {
        setCancelable(cancelable);
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes after the listener runs.
                        if (listener != null) listener.onClick();
                    }
                })
                .create();
    }

    public static class Builder {
        private int icon;
        private String title;
        private String message;
        // Not cancelable unless setCancelable(true) is called.
        private boolean cancelable;
        private String buttonText;
        private OnButtonClickListener listener;

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new fragment, so one Builder can produce several dialogs with the same
         * settings; values never set stay 0, null or false.
         */
        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog();
            dialog.icon = icon;
            dialog.title = title;
            dialog.message = message;
            dialog.cancelable = cancelable;
            dialog.buttonText = buttonText;
            dialog.listener = listener;
            return dialog;
        }
    }
}
