/*
 * Callback that receives a single inserted message as a ShoppingItem.
 */
package com.dalrirex.shoppinglistshared.interfaces;

import app.model.ShoppingItem;

public interface OnNewMessageInsertedListener {
    void onMessageInserted(ShoppingItem message);
}
