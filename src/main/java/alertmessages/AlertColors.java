package alertmessages;

/**
 * This Java class hold the color resource IDs used for the Alert bar background and action text
 */
public abstract class AlertColors {

    /**
     * These are fixed integers, not R references, and are resolved through ContextCompat.getColor with the
     * manager's context.
     */
    public static final int backgroundColor = 2131100534;

    public static final int actionTextColor = 2131100771;
}
