package com.dalrirex.shoppinglistshared.interfaces;

/**
 * Handed to HttpClientWrapper(int, OnChangeConnectionServer) by ParentActivity.checkConnection.
 */
public interface OnChangeConnectionServer {
}
