/*
 * One string resource ID constant, set in a static initializer.
 */
package app.res;

/**
 * String resource IDs.
 */
public abstract class StringIds {
    public static final int stringFirst;

    static {
        stringFirst = 2131820563;
    }
}
