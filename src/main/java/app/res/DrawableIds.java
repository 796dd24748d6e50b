/*
 * Four drawable resource ID constants, assigned in a static initializer, so they are not
 * compile-time constants and cannot be switch case labels.
 */
package app.res;

/**
 * Drawable resource IDs.
 */
public abstract class DrawableIds {
    public static final int drawableFirst;
    public static final int drawableSecond;
    public static final int drawableThird;
    public static final int drawableFourth;

    static {
        drawableFirst = 2130837538;
        drawableSecond = 2130837539;
        drawableThird = 2130837540;
        drawableFourth = 2130837541;
    }
}
