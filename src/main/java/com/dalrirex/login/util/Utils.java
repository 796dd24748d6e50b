/*
 * Static helpers for error logging gated by Consts.SHOW_LOGS and for spotting empty or placeholder
 * strings.
 */
package com.dalrirex.login.util;

import android.util.Log;

public class Utils {

    public static void logE(String TAG, String text){
        if(Consts.SHOW_LOGS){
            Log.e(TAG, text);
        }
    }


    /**
     * Trims before most checks, so " null " counts as empty, but "false" only counts when it
     * matches exactly.
     */
    public static boolean isStringNullOrEmpty(String string){
        return string == null || "".equals(string.trim()) || " ".equals(string.trim()) || "null".equals(string.trim()) || string.equals(false) ||string.equals("false") || "undefined".equals(string.trim()) || "0000-00-00".equals(string.trim()) || "0000-00-00 00:00:00".equals(string.trim());
    }

}
