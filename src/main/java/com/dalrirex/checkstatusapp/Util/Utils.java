/*
 * Static helpers shared across the app: a blank-string test and error logging.
 */
package com.dalrirex.checkstatusapp.Util;

import android.util.Log;

public class Utils {

    public static boolean isStringNullOrEmpty(String text){
        // A trimmed value of "", " " or "null" counts as empty, so "  null " returns true.
        if (text == null || "".equals(text.trim()) || " ".equals(text.trim()) || "null".equals(text.trim()))
            return true;
        return false;
    }


    public static void logE(String tag, String text){
        if (Consts.SHOW_LOGS_CHECKSTATUS)
            Log.e(tag, text);
    }
}
