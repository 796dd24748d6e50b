/*
 * Callback receiving the GoogleSignInAccount from a Google sign-in.
 */
package com.dalrirex.login.interfaces;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface OnGoogleLoginListener {
    void onLoginListener(GoogleSignInAccount account);
}
