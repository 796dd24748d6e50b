package com.dalrirex.adswappsstudio.util;

/**
 * Shared settings: a mutable flag that switches error logging on or off, and fixed tuning numbers.
 */
public class Consts {
    public static boolean SHOW_LOGS = false;
    public static final int PERCENT_SHOW_ADS_WAPPS = 10;
    public static final int MILISECONS_DURATION_AD_WAPPS = 20000;
}
