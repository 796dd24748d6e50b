// Stand-in for Firebase Cloud Messaging: FirebaseMessagingService, a plain android Service. Nothing
// delivers messages here; a test may call onMessageReceived with its own RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
