/*
 * Holds the global flag that switches Utils.logE output on; it is false by default.
 */
package com.dalrirex.lib.alertmessages.utils;

public class Consts {

    public static boolean SHOW_LOGS = false;
}
