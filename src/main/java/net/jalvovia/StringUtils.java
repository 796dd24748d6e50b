/*
 * Static text helpers: a blank check, an error log gated by DebugFlags, and legacy-mode HTML
 * parsing into a Spanned.
 */
package net.jalvovia;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

public abstract class StringUtils {
    public static boolean isBlankString(String str) {
        // Trims before comparing, so "  null  " counts as blank, as do null, empty and
        // whitespace-only input.
        return str == null || "".equals(str.trim()) || " ".equals(str.trim()) || "null".equals(str.trim());
    }

    public static void logError(String tag, String message) {
        if (DebugFlags.loggingEnabled) {
            Log.e(tag, message);
        }
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
