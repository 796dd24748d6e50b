package ui.dialog;

/**
 * Called when the primary (cancel) button is clicked, before the dialog is dismissed.
 */
public interface PrimaryClickListener {
    void onPrimaryClick();
}
