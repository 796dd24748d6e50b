package ui.dialog;

/**
 * Accepted by CustomDialogFragment.setup; nothing calls it.
 */
public interface CancelListener {
}
