package ui.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Collects settings and listeners; show() creates a new CustomDialogFragment on each call.
 */
public class ConfirmationDialog {
    private Context context;
    private CustomDialogFragment dialog;
    private FragmentManager fragmentManager;
    private DialogConfig config;
    private PrimaryClickListener primaryListener;
    private DialogActionListener secondaryListener;

    /**
     * i is a color resource id used as the dialog background.
     */
    public ConfirmationDialog(Context context2, FragmentManager manager, String str, String str2, int i) {
        this.context = context2;
        this.fragmentManager = manager;
        DialogConfig dialogConfig = new DialogConfig(context2);
        this.config = dialogConfig;
        dialogConfig.setTitle(str);
        this.config.setMessage(str2);
        this.config.setBackgroundColor(i);
    }

    public void setCancelable(boolean z) {
        this.config.setCancelable(z);
    }

    public void setPrimaryHidden(boolean z) {
        this.config.setPrimaryHidden(z);
    }

    public void setPrimaryListener(PrimaryClickListener primaryClickListener) {
        this.primaryListener = primaryClickListener;
    }

    public void setSecondaryListener(DialogActionListener dialogActionListener) {
        this.secondaryListener = dialogActionListener;
    }

    public void setPrimaryText(String str) {
        this.config.setPrimaryText(str);
    }

    public void setSecondaryText(String str) {
        this.config.setSecondaryText(str);
    }

    public void show() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        this.dialog = customDialogFragment;
        // Listeners are copied here, but config is passed by reference, so later setter calls on
        // it still reach this fragment.
        customDialogFragment.setup(this.context, this.config, this.secondaryListener, this.primaryListener, null);
        this.dialog.show(this.fragmentManager, "");
    }
}
