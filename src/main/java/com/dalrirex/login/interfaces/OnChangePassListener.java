/*
 * Callback receiving the old and new password strings for a change.
 */
package com.dalrirex.login.interfaces;

public interface OnChangePassListener {
    void onChangedListener(String oldPass, String newPass);
}
