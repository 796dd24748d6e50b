package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Returned when offline. Compare results with this rather than with a network type.
     */
    public static final int TYPE_NOT_CONNECTED = -1;

    /**
     * The type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE...), or
     * TYPE_NOT_CONNECTED when there is none or it is not connected.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is present but not yet connected counts as no connection.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return TYPE_NOT_CONNECTED;
    }
}
