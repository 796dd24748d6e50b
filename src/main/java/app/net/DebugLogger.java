/*
 * Writes error-level log messages only while the shared debug switch is on.
 */
package app.net;

import android.util.Log;

public abstract class DebugLogger {
    public static void logError(String tag, String message) {
        if (!DebugFlags.enabled) {
            return;
        }
        Log.e(tag, message);
    }
}
