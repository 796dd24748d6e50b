// Stand-in for Google Mobile Ads (play-services-ads): MobileAds. Initialization completes at once
// (on the main looper); no ad ever fills, see BaseAdView and InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /**
     * The configuration is dropped here; the SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }

    public static void setAppVolume(float volume) {
    }
}
