/*
 * Callback contract for interstitial adapter events. Every method takes the reporting
 * MediationInterstitialAdapter, and the two failure callbacks carry different payloads: a load
 * failure passes an int and a show failure passes an f2.b_2.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public interface InterstitialAdapterListener {
    void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, int i);

    void onAdFailedToShow(MediationInterstitialAdapter mediationInterstitialAdapter, f2.b_2 adError);

    void onAdOpened(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onAdLoaded(MediationInterstitialAdapter mediationInterstitialAdapter);
}
