package com.dalrirex.shoppinglistshared.apiOauth;

import Z5.ResourceUtils;

import app.model.User;

/**
 * Hands out the access token of the logged user, which the app keeps in ResourceUtils.language
 * once the device is registered.
 */
public class ApiOauth {

    public void getAccessToken(User user, OnAccessToken listener) {
        // Without a user there is no session, so there is no token either
        listener.onAccessTokenDownloaded(user != null ? ResourceUtils.language : null);
    }

    public interface OnAccessToken {
        void onAccessTokenDownloaded(String accessToken);
    }
}
