package com.dalrirex.shoppinglistshared.apiOauth;

import app.model.User;

/**
 * Hands out the access token of the logged user: the one the server gave at log-in, kept with the
 * stored user.
 */
public class ApiOauth {

    /**
     * Calls the listener at once, on the caller's thread, before returning; nothing is fetched.
     */
    public void getAccessToken(User user, OnAccessToken listener) {
        // Without a user there is no session, so there is no token either
        listener.onAccessTokenDownloaded(user != null ? user.getAccessToken() : null);
    }

    public interface OnAccessToken {
        void onAccessTokenDownloaded(String accessToken);
    }
}
