/*
 * Callback that receives the downloaded friends as an untyped list.
 */
package com.dalrirex.shoppinglistshared.interfaces;

import java.util.ArrayList;

public interface OnFriendsDownloadedListener {
    void onFriendsDownloaded(ArrayList friends);
}
