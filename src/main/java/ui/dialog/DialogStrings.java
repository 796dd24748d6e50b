/*
 * Holds two integer constants named for the primary and secondary texts.
 */
package ui.dialog;

public abstract class DialogStrings {
    public static final int primaryTextRes = 2131952493;
    public static final int secondaryTextRes = 2131955397;
}
