/*
 * Callback that receives a list's downloaded products as an untyped list.
 */
package com.dalrirex.shoppinglistshared.interfaces;

import java.util.ArrayList;

public interface OnProductsOfListDownloadedListener {
    void onProductsDownloaded(ArrayList products);
}
