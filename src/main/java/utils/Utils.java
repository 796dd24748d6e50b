/*
 * Small static helpers for logging through DebugLogger, checks for blank text and email addresses,
 * and hiding the soft keyboard.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.net.DebugLogger;
import net.jalvovia.StringUtils;

public class Utils {

    public static void log(String tag, String message) {
        // Every message goes through logError, whatever its importance.
        DebugLogger.logError(tag, message);
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isBlankString(text);
    }

    public static boolean isValidEmail(String email) {
        // A null address is rejected before matching, and the whole string must match Android's
        // email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
