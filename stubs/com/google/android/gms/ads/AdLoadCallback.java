// Stand-in for Google Mobile Ads: AdLoadCallback of a full-screen ad (see interstitial.InterstitialAd).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
