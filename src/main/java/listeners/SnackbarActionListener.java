package listeners;

/**
 * Called when the action button of a snackbar (or of the empty view) is clicked.
 */
public interface SnackbarActionListener {
    /**
     * Takes no arguments, so each listener must know which action it serves.
     */
    void onAction();
}
