// Stand-in for Facebook Login: LoginManager. Log-in is never completed here: logIn reports onError
// to the registered callback on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The CallbackManager is ignored here, whereas the real SDK routes the login result through it
     * from onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> registered = callback;
        if (registered == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                registered.onError(new FacebookException("Facebook Login is not available here"));
            }
        });
    }

    public void logOut() {
    }
}
