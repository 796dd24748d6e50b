/*
 * Callback receiving the email address the user entered.
 */
package com.dalrirex.login.interfaces;

public interface OnForgotPassListener {
    void onEmailIntroducedListener(String email);
}
