package com.dalrirex.shoppinglistshared.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.RequiresApi;

import com.dalrirex.shoppinglistshared.R;

/**
 * Android O and later show notifications only through a channel: this creates the app's channel
 * that NotificationUtils posts to.
 */
@RequiresApi(26)
public class NotificationHelperAndroidO extends ContextWrapper {
    /**
     * NotificationUtils builds every notification with this ID, so changing it here moves them all
     * to a new channel.
     */
    public static final String CHANNEL_ID = "shopping_list_shared_channel";

    public NotificationHelperAndroidO(Context context) {
        super(context);
        // Re-creating an existing channel keeps the importance it was first made with. Only the
        // name can change, so a different importance needs a new CHANNEL_ID.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }
}
