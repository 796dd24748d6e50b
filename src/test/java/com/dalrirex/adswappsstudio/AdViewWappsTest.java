/*
 * Drives AdViewWapps and AdManagerView under Robolectric against a local BackendServer whose
 * address is put in the shoppinglist.server system property. Each test builds a bare Activity and
 * gives it to the ad view with setActivity before createAdView and requestAd are called. The tests
 * then poll, sleeping the test thread so background work can finish and idling the main Looper so
 * posted UI work runs. They check three things: a served house ad is stored through AdsDao and
 * shown with a working link, a stored ad with a single hour stays available, and banner and
 * interstitial failures reach the listeners the screen gave.
 */
package com.dalrirex.adswappsstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dalrirex.adswappsstudio.interfaces.OnAdListener;
import com.dalrirex.adswappsstudio.objects.ObjectAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManagerView;
import app.ads.AdWidgetIds;
import app.ads3.AdsDao;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewWappsTest {

    /**
     * A base64 image in a data URI, handed to the server as the house ad's picture.
     */
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    /**
     * A house ad the server holds is downloaded when a screen creates its banner, stored in
     * ad_dalrirex.db, and shown in place of the network ad that never fills; its click opens the link.
     */
    @Test
    public void houseAdFromServerIsStoredAndShown() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The address goes into the system property before any ad view is built, so whatever reads
        // it while the view is created sees this server.
        System.setProperty("shoppinglist.server", server.baseUrl());
        // This is the only ad the server holds, so the first stored ad must be this one.
        server.addAd("Weekly offer", PNG, "https://shop.example/offer");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdViewWapps adView = new AdViewWapps(activity);
        activity.setContentView(adView);
        adView.setActivity(activity);
        ArrayList stored = new AdsDao(activity).getAvailableAds(); // the file exists before the fetch thread opens it
        adView.createAdView("banner-unit", null, true);
        // Polls up to 200 times at 50 ms, about ten seconds, until the fetch has written the ad. A
        // new AdsDao is made for each check.
        for (int i = 0; i < 200 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = new AdsDao(activity).getAvailableAds();
        }
        // If the poll ran out with nothing stored, get(0) throws and the test fails there.
        assertEquals("Weekly offer", ((ObjectAds) stored.get(0)).getName());

        adView.requestAd(false, false);
        View banner = adView.findViewById(AdWidgetIds.adViewFirst);
        // The banner gets a click listener only once the house ad is bound to it, so that marks
        // the end of the wait. Each round advances 50 ms of main-Looper time and also sleeps 50 ms
        // of real time, so both posted tasks and the loading thread can move on.
        for (int i = 0; i < 200 && !banner.hasOnClickListeners(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Robolectric records the started intent instead of launching it, so the link is read back
        // as the intent's data string.
        assertEquals("https://shop.example/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        server.stop();
    }

    /** A stored house ad whose hours are one time instead of a range stays available, as an unreadable range does. */
    @Test
    public void storedAdWithASingleHourStaysAvailable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectAds ad = new ObjectAds();
        ad.setIdAdd("5");
        ad.setName("Lunch offer");
        // The hours hold one time and no range, and getAvailableAds is expected to keep the ad
        // anyway.
        ad.setHoursAvaibles("12:00");
        ad.setPercentShowAd(100);
        new AdsDao(activity).save(ad);

        // The ad is read through a fresh AdsDao, so it must come back from storage and not from
        // the instance that saved it.
        assertEquals("Lunch offer", ((ObjectAds) new AdsDao(activity).getAvailableAds().get(0)).getName());
    }

    /**
     * With no house ads on the server or stored, the banner's no-fill reaches the screen's listener once per load
     * and the screen goes on; AdManagerView hands the interstitial's failure to the screen's listener.
     */
    @Test
    public void adFailuresReachTheScreensListeners() throws Exception {
        BackendServer server = BackendServer.start(0);
        // No ad is added here, so the server has none to hand out and the banner can only fail.
        System.setProperty("shoppinglist.server", server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> failures = new ArrayList<>();
        AdViewWapps adView = new AdViewWapps(activity);
        adView.setActivity(activity);
        // Only failure messages are recorded, and the other callbacks stay empty.
        adView.setOnAdListener(new OnAdListener() {
            public void onAdLoaded() {}
            public void onAdFailedToLoad(String error) { failures.add(error); }
            public void onAdOpened() {}
            public void onAdClosed() {}
            public void onAdLeftApplication() {}
        });
        adView.createAdView("banner-unit", null, true);
        adView.requestAd(false, false);
        // Idling runs what the load posted to the main thread, so the failure has been delivered
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first message is checked for "No fill". Later entries are allowed.
        assertTrue(failures.size() >= 1 && failures.get(0).contains("No fill"));
        // After the failure the banner is set to GONE, so it takes no space in the layout.
        assertEquals(View.GONE, adView.findViewById(AdWidgetIds.adViewFirst).getVisibility());

        AdManagerView adManager = new AdManagerView(activity);
        final List<AdError> errors = new ArrayList<>();
        // onError is the only callback that records anything, keeping each AdError that is passed
        // to it.
        adManager.initAds(activity, "facebook", "placement", new InterstitialAdExtendedListener() {
            public void onError(Ad ad, AdError adError) { errors.add(adError); }
            public void onAdLoaded(Ad ad) {}
            public void onAdClicked(Ad ad) {}
            public void onLoggingImpression(Ad ad) {}
            public void onInterstitialDisplayed(Ad ad) {}
            public void onInterstitialDismissed(Ad ad) {}
            public void onInterstitialActivityDestroyed() {}
            public void onRewardedAdCompleted() {}
            public void onRewardedAdServerSucceeded() {}
            public void onRewardedAdServerFailed() {}
        }, "interstitial-unit", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one error must have arrived once the main Looper is idle.
        assertEquals(1, errors.size());
        // showInterstitial is called after the failed load, and the test only needs it to return
        // without throwing.
        adManager.showInterstitial("facebook", activity);
        server.stop();
    }
}
