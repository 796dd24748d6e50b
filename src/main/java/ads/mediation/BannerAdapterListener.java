/*
 * Callback contract for banner adapter events. Each method receives the MediationBannerAdapter
 * that raised the event; only app events (two strings) and load failures (an f2.b_2) carry extra
 * arguments.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdapterListener {
    void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

    void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

    void onAppEvent(MediationBannerAdapter mediationBannerAdapter, String str, String str2);

    void onAdClicked(MediationBannerAdapter mediationBannerAdapter);

    void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, f2.b_2 adError);

    void onAdLeftApplication(MediationBannerAdapter mediationBannerAdapter);
}
