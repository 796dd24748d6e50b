/*
 * Fills one ad slot with either a stored house banner or a Google AdMob banner. The app calls init
 * once, the constructor inflates the layout, and the host then calls setActivity and createAdView
 * before requestAd. requestAd reads stored ads from AdsDao and, by a percentage roll, shows a
 * weighted-random house banner through Glide, or runs the GDPR consent flow and loads the AdMob
 * ad. A static countdown timer, started for each house banner, calls requestAd again when it
 * expires. AdMob load failures fall back to a house banner when any are stored.
 */
package com.dalrirex.adswappsstudio;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ads.AdLayoutIds;
import app.ads.AdWidgetIds;
import app.ads.AdsFetcher;

import app.ads3.AdsDao;

import com.dalrirex.adswappsstudio.interfaces.OnAdListener;
import com.dalrirex.adswappsstudio.interfaces.OnAdsDownloadedListener;

import com.dalrirex.adswappsstudio.objects.ObjectAds;
import com.dalrirex.adswappsstudio.util.Consts;

import app.ads2.AdProvider;

import app.net.DebugFlags;
import app.net.DebugLogger;
import utils.AdmobConsentGDPR;

/**
 * The fetcher, executors, timer and the duration and percentage settings are static, so every
 * instance in the process shares them.
 */
public class AdViewWapps extends RelativeLayout {

    /**
     * Each instance's initViews replaces this with a new fetcher, so the most recently constructed
     * view owns it.
     */
    private static AdsFetcher adLoader;
    private static BackgroundExecutor executor;
    private static MainThreadExecutor mainThread;
    /**
     * Set once by init and checked by initViews; volatile so a view built on another thread sees
     * the value.
     */
    volatile static Context appContext;
    private Context context;
    private RelativeLayout container;
    private ImageView bannerImage;
    private static CountDownTimer countDownTimer;
    private AdsDao adRepository;
    private OnAdListener adListener;
    private AdView adView;
    private OnAdsDownloadedListener downloadedListener;
    private Activity activity;
    private AdmobConsentGDPR consentGdpr;
    /**
     * These defaults hold until loadConfig overwrites them for all instances.
     */
    private static int adNetwork = AdProvider.GOOGLE_ADMOB.getCode();
    private static int countdownMillis = Consts.MILISECONS_DURATION_AD_WAPPS;
    private static int showChance = Consts.PERCENT_SHOW_ADS_WAPPS;
    /**
     * Left empty, only the built-in test device is registered in loadAdMobAd.
     */
    private String testDeviceId = "";



    /**
     * The context is stored before initViews because inflate and AdsDao use it.
     */
    public AdViewWapps(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdViewWapps(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    // Obtener el ancho del display actual
    private AdSize getAdSize(Activity context) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 2.625 gives 411
        // dp; the cast drops the fraction.
        int adWidth = (int) (widthPixels / density);

        // The adaptive anchored height depends on this width and on the current orientation, so a
        // rotation needs a new size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(context, adWidth);
    }

    public static synchronized void init(Context context) {

        // Only the first call takes effect; later calls return without checks, even with a null
        // context.
        if (AdViewWapps.appContext == null) {

            // Acquire the application context
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            // The application context is preferred so the static field does not keep an Activity
            // alive.
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            executor = new BackgroundExecutor();
            mainThread = new MainThreadExecutor();

        }
    }

    /**
     * Runs after every consent form attempt, whether or not there is an error.
     */
    private void onConsentFormDone(FormError formError) {

        if (formError != null) {
            DebugLogger.logError("AdView", "GDPR: Error: " + formError.getErrorCode() + " => " + formError.getMessage());
        }

        // Consent may have been granted by the form, so the ad is loaded from this callback too.
        if (consentGdpr.canRequestAds()) {
            DebugLogger.logError("AdView", "GDPR: Podemos cargar anuncios 1");
            loadAdMobAd();
        }
        if (consentGdpr.isPrivacyOptionsRequired()) {
            DebugLogger.logError("AdView", "GDPR: Privacy options required");
        }

    }

    private void requestConsent() {
        // The house banner is hidden first so the AdMob view occupies the slot while consent is
        // gathered.
        bannerImage.setVisibility(GONE);
        adView.setVisibility(VISIBLE);
        consentGdpr = AdmobConsentGDPR.getInstance(activity.getApplicationContext());

        // activity must have been set through setActivity, or this throws.
        consentGdpr.gatherConsent(activity, formError -> onConsentFormDone(formError));

        // If stored consent already allows requests, the ad is loaded now instead of waiting for
        // the form callback.
        boolean canRequestAds = consentGdpr.canRequestAds();

        if (canRequestAds) {

            loadAdMobAd();
        }
    }

    private void loadAds() {

        DebugLogger.logError("AdView", "Cargamos anuncios de " + adNetwork);
        // Whatever code adNetwork holds, both branches run the consent-then-AdMob path; the value
        // is only logged.
        if (adNetwork == AdProvider.GOOGLE_ADMOB.getCode()) {
            requestConsent();
        } else {
            requestConsent();
        }
    }

    private void displayBanner(ArrayList receivedList) {
        bannerImage.setVisibility(VISIBLE);
        adView.setVisibility(GONE);

        // Builds running totals of each ad's percentage, e.g. weights 30, 50, 20 give 30, 80, 100.
        int totalWeight[] = new int[receivedList.size()];
        int sumWeight = 0;
        for (int i = 0; i < receivedList.size(); i++) {
            ObjectAds add = (ObjectAds) receivedList.get(i);
            sumWeight += add.getPercentShowAd();
            totalWeight[i] = sumWeight;
        }
        Random r = new Random(); //Get a random number
        // Rolls 1 to 100 inclusive, matching percentages that sum to 100.
        int random = r.nextInt(100) + 1;

        int result = selectWeightedIndex(totalWeight, random);
        // A single stored ad is always chosen, even if its weight would not cover the roll.
        if (receivedList.size() == 1) {
            result = 0;
        }

        // selectWeightedIndex returns -1 when the roll exceeds the total weight, e.g. total 80 and
        // roll 90; the slot then falls back to the network ad.
        if (result >= receivedList.size() || result < 0) {
            loadAds();
            return;
        }

        ObjectAds item = (ObjectAds) receivedList.get(result);

        if (item != null) {

            // The timer is static; a newer banner cancels the running one before replacing it, so
            // pause() and destroy() stop the only one. When it finishes, requestAd(false, false)
            // rolls again between banner and network ad.
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    requestAd(false, false);
                }
            }.start();

            // Without an activity no image is loaded, but the timer above still runs and triggers
            // the next rotation.
            if (activity != null && activity.getApplicationContext() != null) {
                com.bumptech.glide.Glide.with(activity.getApplicationContext())
                        .load(item.getImage())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                                // A banner image that fails to download makes the slot try the
                                // network ad instead.
                                loadAds();
                                return false;

                            }

                            public boolean onBannerReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                bannerImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The click opens the ad's URL with whatever app handles
                                        // ACTION_VIEW.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                                        activity.startActivity(intent);

                                    }
                                });
                                // Returning false lets Glide set the drawable into bannerImage
                                // itself; this method only attaches the click handler.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                                // Glide's callback is untyped here, so the resource is cast to
                                // Drawable and forwarded.
                                return onBannerReady((Drawable)resource,model,target, dataSource,isFirstResource);
                            }
                        }).into(bannerImage);
            }

        } else {
            loadAds();
        }

    }


    /**
     * Finds the bucket whose half-open range (previous total, current total] holds the roll.
     */
    private int selectWeightedIndex(int[] cumulativeWeight, int random) {
        // If weight array is
        // empty, return -1.
        if (cumulativeWeight.length == 0)
            return -1;

        // Sum is stored in the
        // last element i.e.
        // at size - 1.

        // Start from the leftmost
        // element and find the
        // first element which
        // is greater than or
        // equal to random.
        int l = 0;
        int r = 0;
        for (int j = 0; j < cumulativeWeight.length; j++) {
            r = cumulativeWeight[j];
            // With totals 30, 80, 100 and roll 45, index 0 fails (0 < 45 <= 30 is false) and index
            // 1 matches. An ad with weight zero has an empty range and is never picked.
            if (l < random && random <= r) {
                return j;
            }
            l = r;
        }
        return -1;
    }


    private void loadAdMobAd() {

        DebugLogger.logError("AdView", "Test Device " + testDeviceId);
        List<String> testDeviceIds = new ArrayList<>();
        // A fixed test device is always registered; setDeviceTestGoogle can add one more.
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

        if (testDeviceId != null && !testDeviceId.equalsIgnoreCase("")) {
            testDeviceIds.add(testDeviceId);
        }
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // This configuration is process-wide, so it applies to every AdMob request, not only this
        // view's.
        MobileAds.setRequestConfiguration(configuration);


        AdRequest adRequest = new AdRequest.Builder().build();



        // The listener is replaced on every load, so only the latest adListener receives events.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adListener != null)
                    adListener.onAdClosed();
                DebugLogger.logError("AdView", "Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                DebugLogger.logError("AdView", "Ad failed to load " + loadAdError.toString());
                // With stored ads this shows a house banner; with none, counterFailed stops
                // requestAd from retrying AdMob.
                requestAd(true, false);
                if (adListener != null)
                    adListener.onAdFailedToLoad(loadAdError.toString() + "");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DebugLogger.logError("AdView", "Ad Loaded");
                if (adListener != null)
                    adListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                DebugLogger.logError("AdView", "Ad Opened");
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });

        adView.loadAd(adRequest);
    }

    public void onNetworkError(String adNetworkError) {

    }

    /**
     * Throws an Error unless setOnAdsDownloadedListener was called first. The three values are
     * applied before the list is handed on.
     */
    public void loadConfig(ArrayList receivedList, int durationMillis, int bannerPercent, int adNetworkFrom) {

        if (downloadedListener == null) {
            throw new Error("Listener can´t be null");
        } else {

            adNetwork = adNetworkFrom;
            // The banner display time in milliseconds and the banner percentage used in requestAd
            // are static, so every instance shares them.
            countdownMillis = durationMillis;
            showChance = bannerPercent;

            downloadedListener.onAdsDownloaded(receivedList);
        }

    }

    public AdmobConsentGDPR getAdmobConsentGDPR() {
        return consentGdpr;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void createAdView(String unitId, AdSize adSize, boolean loadBannerMaxWidth) {

        // Initialization runs asynchronously with an empty callback; the view is created and
        // configured without waiting for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // setActivity must be called first, since the AdView and getAdSize both use the activity.
        adView = new AdView(activity);

        // The full-width adaptive size wins over any given size, and a null size falls back to the
        // standard banner.
        if(loadBannerMaxWidth) {
            adView.setAdSize(getAdSize(activity));
        } else if (adSize == null) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(adSize);
        }


        adView.setAdUnitId(unitId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);
        // Clears stored house ads from the fetcher; requestAd falls back on them.
        container.addView(adView);
        // Refreshes the stored house ads, which requestAd falls back on.
        adLoader.fetchAds(System.getProperty("shoppinglist.server", "https://ads.example/") + "api/v1/ads/list", null);

    }

    public void destroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (adView != null)
            adView.destroy();
    }

    public void loadAd(String adConfig) {
        // This view is passed to the fetcher, while createAdView passes null.
        adLoader.fetchAds(adConfig,this);
    }

    protected void initViews() {
        inflate(context, AdLayoutIds.adLayoutFirst, this);
        container = findViewById(AdWidgetIds.adViewSecond);
        bannerImage = findViewById(AdWidgetIds.adViewFirst);

        // Views cannot be built before init has set the shared context and executors.
        if (appContext == null || executor == null || mainThread == null) {
            throw new IllegalArgumentException("Error! First call to AdViewWapps.init(Context) method from MyApplication");
        }
        adRepository = new AdsDao(context);

        // Replaces the static fetcher shared by all instances.
        adLoader = new AdsFetcher(this.context, executor, mainThread);
    }

    public void requestAd(boolean counterFailed, boolean forceAdmob) {

        // The list is read on each call, so a refresh by the fetcher takes effect at the next
        // rotation.
        ArrayList anuncios = adRepository.getAvailableAds();

        // With no stored house ads, the only option is the network ad; after it has failed the
        // slot stays empty.
        if (anuncios == null || anuncios.size() == 0) {
            if (!counterFailed)
                loadAds();
            return;
        }

        // forceAdmob skips the roll, but only when stored ads exist; otherwise the branch above
        // already chose AdMob.
        if(forceAdmob) {
            requestConsent();
            return;
        }

        // After an AdMob failure, a house banner is shown without rolling.
        if(counterFailed) {
            displayBanner(anuncios);
            return;
        }

        Random r = new Random(); //Get a random number
        // Rolls 0 to 100, 101 outcomes: with showChance 30, rolls 0 through 30 show a banner; 0
        // still allows a banner on a roll of 0, and 100 always shows one.
        int random = r.nextInt(101);

        if (random <= showChance) {
            displayBanner(anuncios);
        } else {
            loadAds();
        }

    }

    public void setDebugMode(boolean isDebug) {
        // Sets a global flag, affecting logging for all instances, not just this view.
        DebugFlags.enabled = isDebug;
    }

    public void setDeviceTestGoogle(String testDeviceId) {
        this.testDeviceId = testDeviceId;
    }

    public void setOnAdListener(OnAdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnAdsDownloadedListener(OnAdsDownloadedListener listener) {
        this.downloadedListener = listener;
    }

    /**
     * Cancelling the shared timer stops banner rotation for every instance.
     */
    public void pause() {
        if(countDownTimer != null) {
            DebugLogger.logError("AdView","Contador cancelado");
            countDownTimer.cancel();
        }
        if (adView != null)
            adView.pause();
    }

    /**
     * Only the AdMob view is resumed; the banner timer cancelled in pause starts again only when
     * displayBanner next runs.
     */
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

}
