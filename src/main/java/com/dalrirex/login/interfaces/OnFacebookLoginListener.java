/*
 * Callback receiving the JSONObject produced by a Facebook login.
 */
package com.dalrirex.login.interfaces;

import org.json.JSONObject;

public interface OnFacebookLoginListener {
    void onLoginListener(JSONObject jsonObject);
}
