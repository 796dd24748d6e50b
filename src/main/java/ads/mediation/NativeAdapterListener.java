/*
 * Callback contract for native adapter lifecycle events, each carrying the reporting
 * MediationNativeAdapter. Load success and app events also pass a bi, and app events add a string;
 * a load failure passes an r_2 and a show failure passes an f2.b_2.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.bi;

public interface NativeAdapterListener {
    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

    void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, r_2 adData);

    void onAppEvent(MediationNativeAdapter mediationNativeAdapter, bi biVar, String str);

    void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    void onAdLoaded(MediationNativeAdapter mediationNativeAdapter, bi biVar);

    void onAdFailedToShow(MediationNativeAdapter mediationNativeAdapter, f2.b_2 adError);

    void onAdImpression(MediationNativeAdapter mediationNativeAdapter);
}
