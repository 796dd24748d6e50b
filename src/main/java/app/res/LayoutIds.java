/*
 * Three layout resource ID constants set in a static block, so they are not compile-time
 * constants.
 */
package app.res;

/**
 * Layout resource IDs.
 */
public abstract class LayoutIds {
    public static final int layoutFirst;
    public static final int layoutSecond;
    public static final int layoutThird;

    static {
        layoutFirst = 2131427330;
        layoutSecond = 2131427376;
        layoutThird = 2131427388;
    }
}
