package ui.dialog;

/**
 * Called when the secondary (confirm) button is clicked, before the dialog is dismissed.
 */
public interface DialogActionListener {
    void onConfirm();
}
