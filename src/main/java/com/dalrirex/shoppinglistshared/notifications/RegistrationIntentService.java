/*
 * Handles push-registration requests queued as JobIntentService work, with the intent's "key"
 * choosing the branch. Topic subscription changes go straight to FirebaseMessaging. Token
 * registration is asynchronous: the token arrives in a success listener, is saved to default
 * preferences and sent to the server through a new ShoppingService, and is then announced by two
 * local broadcasts.
 */
package com.dalrirex.shoppinglistshared.notifications;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import app.shopping.api.ShoppingService;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

/**
 * Push registration work: "key" subscribe / unsubscribe handles the "topic" extra; any other key
 * registers this device's token on the server for the user in "IDUser" and tells the screens
 * ("registrationComplete", "sentTokenToServer").
 */
public class RegistrationIntentService extends JobIntentService {
    /**
     * Every enqueue for this service must use the same job id, because JobIntentService keys its
     * work on it.
     */
    private static final int JOB_ID = 1001;

    public static void enqueueRegistration(Context context, Intent intent) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, intent);
    }

    /**
     * Same as enqueueRegistration.
     */
    public static void startService(Context context, Intent intent) {
        enqueueRegistration(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String key = intent.getStringExtra("key");
        String topic = intent.getStringExtra("topic");
        // The literal is on the left of equals, so a missing key falls safely through to the token
        // branch.
        if ("subscribe".equals(key)) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else if ("unsubscribe".equals(key)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        } else {
            // Read before the listener is attached, and final so the anonymous listener can
            // capture it.
            final String idUser = intent.getStringExtra("IDUser");
            // The listener runs later, possibly after onHandleWork has returned and the job has
            // ended.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String token = instanceIdResult.getToken();
                    // The log-in screens read the last token from here
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("KDKLCASDFLNXSJDFSDYHFSDF", token).apply();
                    // A null listener means the server's answer is not awaited. The broadcasts
                    // below go out once the request is started, not once it completes.
                    new ShoppingService(getApplicationContext(), new BackgroundExecutor(), new MainThreadExecutor()).registerDeviceAsync(token, idUser, null);

                    Intent registrationComplete = new Intent("registrationComplete");
                    registrationComplete.putExtra("token", token);
                    // "registrationComplete" carries the token under "token"; "sentTokenToServer"
                    // has no extras.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("sentTokenToServer"));
                }
            });
        }
    }
}
