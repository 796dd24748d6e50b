/*
 * Widget view ID constants; AdManagerView finds its ad container by adViewThird.
 */
package app.ads;

/**
 * Advertising widget IDs.
 */
public abstract class AdWidgetIds {
    public static final int adViewFirst;
    public static final int adViewSecond;
    public static final int adViewThird;

    static {
        adViewFirst = 2131361899;
        adViewSecond = 2131362036;
        adViewThird = 2131362077;
    }
}
