/*
 * Runs as an IntentService that, for each intent it handles, logs a marker and opens the splash
 * screen activity.
 */
package com.dalrirex.shoppinglistshared.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dalrirex.shoppinglistshared.SplashScreenActivity;
import com.dalrirex.checkstatusapp.Util.Utils;

public class MyService extends IntentService {
    private static final String TAG = "Servicios";
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;



    public MyService() {
        super("MyService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.logE(TAG,"Ejecutada 2");


        Intent i = new Intent(this, SplashScreenActivity.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, since there is
        // no calling activity task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
