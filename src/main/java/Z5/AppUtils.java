package Z5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.model.ShoppingListItem;
import app.net.DebugFlags;
import app.net.DebugLogger;
import io.realm.Realm;
import net.jalvovia.StringUtils;

/**
 * Only static helpers; being abstract, it is never created directly.
 */
public abstract class AppUtils {

    /**
     * Always forwards to DebugLogger.logError; DebugFlags is not checked here.
     */
    public static void log(String tag, String message) {
        DebugLogger.logError(tag, message);
    }

    /**
     * Writes to logcat only while DebugFlags.enabled is true.
     */
    public static void logDebug(String tag, String message) {
        if (DebugFlags.enabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Null, blank and the literal text "null" (as JSONObject.getString gives for a null value)
     * count as empty.
     */
    public static boolean isEmpty(String text) {
        return StringUtils.isBlankString(text);
    }

    /**
     * Unlike isEmpty, blank text and the text "null" count as non-empty here; only null and "" are
     * empty.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Two decimals, for example 4.5 gives "4.50".
     */
    public static String formatPrice(double price) {
        // Uses the default locale's symbols, so the separator may be a comma.
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * Two decimals with the decimal separator of the context's locale, for example "4,50" in
     * Spanish.
     */
    public static String formatPrice(double price, Context context) {
        // getLocales needs API level 24; entry 0 is the locale the user prefers most.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(locale)).format(price);
    }

    /**
     * Rounds half up to the given number of decimals, for example 3.999 to 4.0 with 2.
     */
    public static double round(double value, int places) {
        // Going through Double.toString keeps the decimal the user sees. new BigDecimal(1.005) is
        // 1.00499..., which would round to 1.00, while "1.005" rounds to 1.01.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static int dpToPx(int dp) {
        // Uses the system density, not a context's, for example 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * How many columns of the given width in dp fit across the screen.
     */
    public static int calculateSpanCount(Context context, int columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Rounds to the nearest count, so 411 dp over 160 dp columns (2.57) gives 3 columns, each
        // a little narrower than asked.
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }

    public static boolean isDarkMode(Context context) {
        // uiMode holds other bits too, so only the night bits are compared.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The Alexa app page of the Amazon store for the locale's language.
     */
    public static String getAlexaUrl(Locale locale) {
        String domain;
        switch (locale.getLanguage()) {
            case "es":
                domain = "es";
                break;
            case "de":
                domain = "de";
                break;
            case "fr":
                domain = "fr";
                break;
            case "it":
                domain = "it";
                break;
            default:
                domain = "com";
                break;
        }
        return "https://alexa.amazon." + domain;
    }

    /**
     * Both ends are inclusive.
     */
    public static int getRandomInt(int min, int max) {
        Random rand = new Random();
        // max - min + 1 must be positive or nextInt throws.
        return rand.nextInt((max - min) + 1) + min;
    }

    public static String toTimestamp(Date date) {
        // A new format on each call, since SimpleDateFormat is not thread-safe; the time zone is
        // the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Id for a list made on the device: negative, so it is never a server id (those are never
     * queued for deletion), and used by no stored list.
     */
    public static String generateRandomId(Realm realm) {
        String id;
        do {
            // The range starts at 1, so the id is never "-0", and the added "-" always makes it
            // negative.
            id = "-" + getRandomInt(1, Integer.MAX_VALUE - 1);
        } while (realm.where(ShoppingListItem.class).equalTo("idRoom", id).findFirst() != null);
        return id;
    }
}
