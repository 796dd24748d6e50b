/*
 * Builds and posts the app's notifications and records each one. Every show method goes through
 * getBuilder, which stores the title and text in Realm through keep() and sets the unread flag
 * before the notification is built. notify() then posts it under the given id, so a later post
 * with the same id replaces the earlier one. The context sits in a static field set by the
 * constructor, so clearNotifications does nothing until an instance has been made.
 */
package com.dalrirex.shoppinglistshared.notifications;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dalrirex.shoppinglistshared.R;

import Z5.ConfigStore;
import app.model.SequencedRecord;
import io.realm.Realm;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the app's notifications (push messages and in-app alerts) on the channel made by
 * NotificationHelperAndroidO, and keeps each one shown in Realm for MyNotificationsActivity.
 */
public class NotificationUtils {
    private static Context mContext;

    public NotificationUtils(Context context) {
        // Stores the application context rather than the caller's, because the field is static and
        // outlives any one caller.
        mContext = context.getApplicationContext();
    }

    public void showNotificationMessage(int id, String title, String message, String imageUrl, Intent intent, boolean headsUp) {
        // headsUp is passed inverted as silent, so a heads-up message makes sound and others do
        // not. The null timestamp leaves out the subtext.
        NotificationCompat.Builder builder = getBuilder(title, message, null, intent, !headsUp);
        if (headsUp) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // The image is downloaded on the calling thread before posting. A missing or failed image
        // just keeps the plain text style.
        Bitmap image = getBitmapFromURL(imageUrl);
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }
        notify(id, builder);
    }

    public void showNotification(int id, String title, String body, String timestamp, Intent intent, boolean silent) {
        notify(id, getBuilder(title, body, timestamp, intent, silent));
    }

    public void showInboxNotification(int id, String title, String[] body, String timestamp, Intent intent, boolean silent) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String line : body) {
            inboxStyle.addLine(line);
        }
        // The first line also serves as the collapsed text. An empty array gives empty text but
        // still posts the notification.
        notify(id, getBuilder(title, body.length > 0 ? body[0] : "", timestamp, intent, silent).setStyle(inboxStyle));
    }

    /**
     * silent must not be null, because it is unboxed when passed on to getBuilder.
     */
    public void showImageNotification(int id, String title, String body, String timestamp, Intent intent, String imageUrl, Boolean silent) {
        NotificationCompat.Builder builder = getBuilder(title, body, timestamp, intent, silent);
        Bitmap image = getBitmapFromURL(imageUrl);
        if (image != null) {
            // The body is repeated as summary text because the expanded big-picture layout shows
            // the summary instead of the content text.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(body));
        }
        notify(id, builder);
    }

    /**
     * Plays the notification sound, for the messages that reach an open screen instead of the
     * notification area. No sound when the device has none set (getRingtone answers null).
     */
    public void sendNotification() {
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void clearNotifications() {
        if (mContext != null) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // Any importance other than IMPORTANCE_FOREGROUND, such as IMPORTANCE_VISIBLE, counts as
        // background.
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Keeps the notification for the "my notifications" screen and sets the unread mark of its
     * settings row.
     */
    private void keep(String title, String message) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The record is stamped with the local posting time. copyToRealmOrUpdate replaces an
        // existing record with an equal primary key instead of throwing.
        realm.copyToRealmOrUpdate(new SequencedRecord(title, message, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        realm.commitTransaction();
        // The transaction is committed before the instance from getDefaultInstance is closed,
        // which balances that call.
        realm.close();
        new ConfigStore(mContext).putBoolean("notification_unread", true);
    }

    private NotificationCompat.Builder getBuilder(String title, String message, String timestamp, Intent intent, boolean silent) {
        // A null or empty title falls back to the app name, and that name is also what keep()
        // stores.
        title = TextUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title;
        // The record is written here, so each show call stores exactly one entry, even before the
        // notification is posted.
        keep(title, message);
        // All notifications use request code 0, so FLAG_CANCEL_CURRENT cancels an earlier
        // PendingIntent whose intent is equal apart from its extras. FLAG_IMMUTABLE supplies the
        // mutability flag that newer Android requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationHelperAndroidO.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSilent(silent);
        // Subtext is set only when a timestamp is given; showNotificationMessage always passes
        // null.
        if (!TextUtils.isEmpty(timestamp)) {
            builder.setSubText(timestamp);
        }
        return builder;
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
