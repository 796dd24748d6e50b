/*
 * Reports whether Google Play services can be used on the device; callers compare the code that
 * checkAvailability returns against SUCCESS.
 */
package services;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Availability of Google Play services on the device.
 */
public class PlayServices {

    public static final int SUCCESS = ConnectionResult.SUCCESS;

    public static int checkAvailability(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
