package alertmessages;

/**
 * This Java class hold the IDs of the Snack bar elements used to set some configuration
 */
public abstract class SnackbarIds {

    /**
     * Resolved from this module's R class, unlike the fixed integers in AlertColors.
     */
    public static final int messageTextId = R.id.snackbar_text;

}
