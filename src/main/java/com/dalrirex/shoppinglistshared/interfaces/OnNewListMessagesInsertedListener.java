/*
 * Callback that receives a batch of inserted list messages, untyped.
 */
package com.dalrirex.shoppinglistshared.interfaces;

import java.util.ArrayList;

public interface OnNewListMessagesInsertedListener {
    void onListMessagesInserted(ArrayList messages);
}
