package com.dalrirex.adswappsstudio.util;

import android.util.Log;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Writes an error-level log line only while Consts.SHOW_LOGS is true, so logging can be
     * switched at runtime.
     */
    public static void logE(String tag, String msg){
        if(Consts.SHOW_LOGS){
            Log.e(tag, msg);
        }
    }
}
