/*
 * Callback receiving the user and password strings entered to log in.
 */
package com.dalrirex.login.interfaces;

public interface OnLoginInsertListener {
    void onLogedListener(String user, String pass);
}
