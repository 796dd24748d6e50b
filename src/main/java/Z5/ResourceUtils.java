/*
 * Holds two static fields and helpers that pick a random colour from a named palette array and
 * give the device language code.
 */
package Z5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Locale;

public abstract class ResourceUtils {

    public static boolean initialized = false;
    public static String accessToken = "";


    // picks a random color from the "mdcolor_<name>" palette array
    public static int getRandomColor(Context context, String name) {
        int color;
        // Looks the array up by name at run time, so "red" resolves "mdcolor_red"; a result of 0
        // means no such resource, and gray is used.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + name, "array", context.getPackageName());

        // retrieve the values
        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random() is in [0,1), so with 5 colours the index runs 0 to 4; 0.99 gives 4.
            int position = (int) (Math.random() * colors.length());
            color = colors.getColor(position, Color.GRAY);
            colors.recycle();
        } else {
            color = Color.GRAY;
        }
        return color;
    }


    public static String getLanguageCode(){
        String code = Locale.getDefault().getLanguage();
        if (AppUtils.isNullOrEmpty(code)) code = "en";
        return code;
    }




}
