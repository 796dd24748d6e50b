// Stand-in for Firebase Instance ID: InstanceIdResult (see FirebaseInstanceId).
package com.google.firebase.iid;

/**
 * Firebase's InstanceIdResult also has getId; this one has only getToken.
 */
public interface InstanceIdResult {
    String getToken();
}
