/*
 * Holds one integer constant, named layout, used as a resource id.
 */
package ui.dialog;

public abstract class DialogLayout {
    public static final int layout = 2131558495;
}
