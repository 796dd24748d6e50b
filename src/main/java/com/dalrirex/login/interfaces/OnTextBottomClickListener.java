/*
 * No-argument callback for a click on the bottom text.
 */
package com.dalrirex.login.interfaces;

public interface OnTextBottomClickListener {
    void onTextBottomClicked();
}
