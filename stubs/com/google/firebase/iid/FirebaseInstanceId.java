// Stand-in for Firebase Instance ID (firebase-iid): FirebaseInstanceId. Its token is the
// registration token of the messaging stand-in (one per install).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The task is already complete here, unlike Firebase, which completes it later.
        final String token = FirebaseMessaging.getInstance().getToken().getResult();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            public String getToken() {
                return token;
            }
        });
    }
}
