package com.dalrirex.adswappsstudio.interfaces;

/**
 * Callbacks for an ad's load, failure, open, close and app-leave events.
 */
public interface OnAdListener {
    void onAdLoaded();
    void onAdFailedToLoad(String error);
    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
}
