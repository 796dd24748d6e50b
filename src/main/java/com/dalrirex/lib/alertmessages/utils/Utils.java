/*
 * Static helpers for empty-string checks, and for error logging that only reaches Logcat while
 * Consts.SHOW_LOGS is true.
 */
package com.dalrirex.lib.alertmessages.utils;

import android.util.Log;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Example: "  null " trims to "null" and counts as empty.
     */
    public static boolean isStringNullOrEmpty(String p){
        return (p == null || "".equals(p.trim())
                || " ".equals(p.trim())
                || "null".equals(p.trim()));
    }

    public static void logE(String TAG, String message){
        if (Consts.SHOW_LOGS)
            Log.e(TAG, message);
    }


}
