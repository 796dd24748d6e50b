/*
 * Two layout resource ID constants; AdManagerView inflates adLayoutSecond.
 */
package app.ads;

/**
 * Advertising layout IDs.
 */
public abstract class AdLayoutIds {
    public static final int adLayoutFirst;
    public static final int adLayoutSecond;

    static {
        adLayoutFirst = 2131558461;
        adLayoutSecond = 2131558588;
    }
}
