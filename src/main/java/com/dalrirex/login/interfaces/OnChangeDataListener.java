/*
 * Callback passing an integer event code along with the new text value.
 */
package com.dalrirex.login.interfaces;

public interface OnChangeDataListener {
    void onChangedDataListener(int eventListener, String newInfo);
}
