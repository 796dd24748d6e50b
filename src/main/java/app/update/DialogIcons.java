package app.update;

public abstract class DialogIcons {
    // Resource id passed to the status dialogs
    public static final int iconResId;

    static {
        iconResId = 2131100626;
    }
}
