/*
 * Callback that receives the downloaded chat rooms as an untyped list.
 */
package com.dalrirex.shoppinglistshared.interfaces;

import java.util.ArrayList;

public interface OnChatRoomsDownloadedListener {
    void onChatRoomsDownloaded(ArrayList chatRooms);
}
