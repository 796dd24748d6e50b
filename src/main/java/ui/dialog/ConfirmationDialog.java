/*
 * Builder-style front end for a confirmation dialog. The constructor fills a DialogConfig with
 * title, message and background, the setters adjust that config or store listeners, and show()
 * hands everything to a new CustomDialogFragment. Listener setters take effect only when called
 * before show(), which passes their current values.
 */
package ui.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class ConfirmationDialog {
    private Context context;
    private CustomDialogFragment dialog;
    private FragmentManager fragmentManager;
    private DialogConfig config;
    private PrimaryClickListener primaryListener;
    private DialogActionListener secondaryListener;

    /**
     * backgroundColor is a color resource id used as the dialog background.
     */
    public ConfirmationDialog(Context context, FragmentManager manager, String title, String message, int backgroundColor) {
        this.context = context;
        this.fragmentManager = manager;
        this.config = new DialogConfig(context);
        this.config.setTitle(title);
        this.config.setMessage(message);
        this.config.setBackgroundColor(backgroundColor);
    }

    public void setCancelable(boolean cancelable) {
        this.config.setCancelable(cancelable);
    }

    public void setPrimaryHidden(boolean hidden) {
        this.config.setPrimaryHidden(hidden);
    }

    public void setPrimaryListener(PrimaryClickListener primaryClickListener) {
        this.primaryListener = primaryClickListener;
    }

    public void setSecondaryListener(DialogActionListener dialogActionListener) {
        this.secondaryListener = dialogActionListener;
    }

    public void setPrimaryText(String text) {
        this.config.setPrimaryText(text);
    }

    public void setSecondaryText(String text) {
        this.config.setSecondaryText(text);
    }

    public void show() {
        // Each call creates a fresh fragment, so calling show() twice shows two dialogs that share
        // one DialogConfig.
        this.dialog = new CustomDialogFragment();
        // The secondary listener goes in the DialogActionListener slot and the primary in the
        // PrimaryClickListener slot; the cancel listener is passed as null.
        this.dialog.setup(this.context, this.config, this.secondaryListener, this.primaryListener, null);
        this.dialog.show(this.fragmentManager, "");
    }
}
