/*
 * No-argument callback fired when the close-session control is clicked.
 */
package com.dalrirex.login.interfaces;

public interface OnCloseSessionListener {
    void onClickedListener();
}
