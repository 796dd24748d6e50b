/*
 * A RelativeLayout that inflates a layout holding a container view and shows banner and
 * interstitial ads from Facebook Audience Network, Google AdMob and MoPub. The network-switching
 * methods compare a string with "facebook" or "admob", ignoring case, and do nothing for any other
 * value. Banners end up in the container: Facebook and MoPub banners are added only once their
 * load callback fires, after the container is emptied, while the AdMob banner is added at once.
 * Interstitials must be created by initializeInterstitial or initMoPubInterstitial before the
 * matching show method is called. pause, resume and destroy act only on ad objects created
 * earlier.
 */
package com.dalrirex.adswappsstudio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.dalrirex.adswappsstudio.util.Consts;

import java.util.ArrayList;
import java.util.List;

public class MultipleAdViews extends RelativeLayout {

    /**
     * Context passed to the constructor. It is used to inflate the layout and to build every ad
     * object except the MoPub interstitial, which takes an Activity instead.
     */
    private Context context;
    // FACEBOOK
    private com.facebook.ads.AdView fbAdView;
    /**
     * Facebook interstitial, created by the facebook branch of initializeInterstitial; it stays
     * null until then, which both show methods check.
     */
    private InterstitialAd interstitialAd;
    private String placementIdFacebook;
    // ADMOB
    private AdView adViewGoogle;
    /**
     * Set only by the admob branch of initializeInterstitial, so loadNewInterstitialAdGoogle and
     * the admob show branch do nothing before that.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAdGoogle;
    // MOPUB
    private MoPubView moPubView;
    /**
     * showMoPubInterstitialAdIfIsLoaded dereferences this without a null check, so
     * initMoPubInterstitial must run first.
     */
    private MoPubInterstitial interstitialMoPub;

    //STYLE
    private ViewGroup container;


    /**
     * TAG de la clase actual
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Variable responsable de indicar si se muestran o no los Logs
     */
    private boolean isInDebugMode = false;

    /**
     * Extra AdMob test device id, read only when the AdMob banner is loaded, so addTestDeviceAdmob
     * must be called before loadBannerAd.
     */
    private String testDeviceAdmob = null;

    public MultipleAdViews(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MultipleAdViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MultipleAdViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflates into this view itself, so content_ads is found among this layout's children;
        // every later banner is placed in that container.
        inflate(context, R.layout.multiple_ad_views, this);
        container = (ViewGroup) findViewById(R.id.content_ads);
    }

    /**
     * Para indicar si se muestran los logs
     */
    public void setDebugMode(boolean debugMode) {
        this.isInDebugMode = debugMode;
        // Consts.SHOW_LOGS is static, so this changes the setting for every instance and for any
        // other code that reads it.
        Consts.SHOW_LOGS = debugMode;
    }


    public void addTestDevice(String testDeviceID) {
        // Goes to Facebook's process-wide AdSettings rather than to this view, and applies to
        // later Facebook requests.
        AdSettings.addTestDevice(testDeviceID);
    }

    public void addTestDeviceAdmob(String testDeviceID) {
        testDeviceAdmob = testDeviceID;
    }

    // CARGA DE ANUNCIOS

    public void initializeInterstitial(String networkUsed, String placementID, InterstitialAdExtendedListener facebookAdListener, String adUnitID, AdListener adMobAdListener) {

        // A null networkUsed throws NullPointerException here; an unknown name leaves both
        // interstitials untouched.
        if (networkUsed.equalsIgnoreCase("facebook")) {
            this.placementIdFacebook = placementID;

            // A null or empty placement id falls back to the literal "YOUR_PLACEMENT_ID" instead
            // of failing.
            if (placementID != null && !placementID.equals("")) {
                interstitialAd = new InterstitialAd(context, placementID);
            } else {
                interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
            }

            // Passing an InterstitialAdExtendedListener selects the overload that attaches the
            // listener through a load config, so loading starts right away.
            configListenerFacebookAd(facebookAdListener);

        } else if (networkUsed.equalsIgnoreCase("admob")) {
            // The ad is requested immediately after creation and the listener is attached
            // afterwards; loadNewInterstitialAdGoogle repeats the request on the same object.
            MobileAds.initialize(context);
            interstitialAdGoogle = new com.google.android.gms.ads.InterstitialAd(context);
            interstitialAdGoogle.setAdUnitId(adUnitID);
            interstitialAdGoogle.loadAd(new AdRequest.Builder().build());
            interstitialAdGoogle.setAdListener(adMobAdListener);
        }

    }

    public void loadNewInterstitialAdGoogle() {
        if (interstitialAdGoogle != null) {
            interstitialAdGoogle.loadAd(new AdRequest.Builder().build());
        }
    }


    public void loadFacebookBannerAd(String bannerID, AdSize adSize) {


        // As with the interstitial, a null or empty banner id falls back to "YOUR_PLACEMENT_ID".
        if (bannerID != null && !bannerID.equals("")) {
            fbAdView = new com.facebook.ads.AdView(context, bannerID, adSize);
        } else {
            fbAdView = new com.facebook.ads.AdView(context, "YOUR_PLACEMENT_ID",
                    adSize);
        }

        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged; whatever the container already holds stays visible.
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Error al cargar el anuncio Code: " + adError.getErrorCode() + ": " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is emptied first, so a reload replaces the previous banner instead
                // of stacking on it. MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so
                // the second addRule argument turns centring on.
                resetContainerViews();
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Anuncio cargado");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                fbAdView.setLayoutParams(layoutParams);
                container.addView(fbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        fbAdView.loadAd();
    }

    /**
     * For "facebook" this gives the same result as loadFacebookBannerAd, but the listener travels
     * in the load config. "admob" builds an AdMob banner instead, and any other value does
     * nothing.
     */
    public void loadBannerAd(String networkUsed, String bannerUnitIDFacebook, AdSize bannerSizeFacebook, String bannerUnitIDAdmob, com.google.android.gms.ads.AdSize bannerSizeAdmob, AdListener admobAdListener) {


        if (networkUsed.equalsIgnoreCase("facebook")) {
            
            if (bannerUnitIDFacebook != null && !bannerUnitIDFacebook.equals("")) {
                fbAdView = new com.facebook.ads.AdView(context, bannerUnitIDFacebook, bannerSizeFacebook);
            } else {
                fbAdView = new com.facebook.ads.AdView(context, "YOUR_PLACEMENT_ID",
                        bannerSizeFacebook);
            }

            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fbAdView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Error al cargar el anuncio Code: " + adError.getErrorCode() + ": " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    resetContainerViews();
                    com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Anuncio cargado");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fbAdView.setLayoutParams(layoutParams);
                    container.addView(fbAdView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }).build();
            fbAdView.loadAd(loadAdConfig);

        } else if (networkUsed.equalsIgnoreCase("admob")) {
            MobileAds.initialize(context);
            adViewGoogle = new AdView(context);

            // A null AdMob size defaults to SMART_BANNER.
            if (bannerSizeAdmob == null) {
                adViewGoogle.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            } else {
                adViewGoogle.setAdSize(bannerSizeAdmob);
            }
            adViewGoogle.setAdUnitId(bannerUnitIDAdmob);

            // Unlike the Facebook and MoPub paths, the AdMob view goes into the container before
            // loading and without clearing it, so each call adds another view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adViewGoogle.setLayoutParams(layoutParams);
            container.addView(adViewGoogle);

            // The list always holds the fixed id below, and gets testDeviceAdmob only when it is
            // non-null and non-empty.
            List<String> listOfDevices = new ArrayList<>();
            // Dispositivos que reciben anuncios de prueba de AdMob
            listOfDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");

            // Agregando el dispositivo de prueba si no esta vacío
            if (testDeviceAdmob != null && !testDeviceAdmob.equalsIgnoreCase("")) {
                listOfDevices.add(testDeviceAdmob);
            }

            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTestDeviceIds(listOfDevices)
                    .build();
            // The configuration is global to MobileAds and is set before the request below is
            // built and loaded, so this request is covered by it.
            MobileAds.setRequestConfiguration(requestConfiguration);
            // Fin del codigo para obtener anuncios de prueba

            // Crear solicitud de Anuncios
            AdRequest adRequest = new AdRequest.Builder().build();

            // Set the adListener
            adViewGoogle.setAdListener(admobAdListener);

            // Cargar anuncio
            adViewGoogle.loadAd(adRequest);
        }
    }


    /**
     * Configura el listener para los anuncios intersticiales
     */
    private void configListenerFacebookAd(InterstitialAdExtendedListener interstitialAdListener) {
        // Attaches the listener and starts the load in one step, through the built config.
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        interstitialAd.loadAd(interstitialLoadAdConfig);
    }

    /**
     * Configura el listener para los anuncios intersticiales
     */
    private void configListenerFacebookAd(InterstitialAdListener interstitialAdListener) {

        // Load a new interstitial
        interstitialAd.loadAd();

        // Set the listener for the current interstitial to communicate ad events
        interstitialAd.setAdListener(interstitialAdListener);

        // Request an ad
        interstitialAd.loadAd();
    }

    /**
     * Muestra el anuncio de Facebook si esta cargado
     */
    public void showFacebookInterstitialAdIfIsLoaded() {
        if (interstitialAd == null) {
            return;
        }

        // Shows only an ad that has finished loading and has not been invalidated; otherwise it
        // returns silently, with no log, unlike showInterstitialAdIfIsLoaded.
        if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
    }

    /**
     * Muestra el intersticial de la red indicada si esta cargado
     */
    public void showInterstitialAdIfIsLoaded(String networkUsed) {

        // Facebook problems are logged, while the AdMob branch returns silently; an unknown
        // network does nothing, and a null one throws NullPointerException.
        if (networkUsed.equalsIgnoreCase("facebook")) {
            // FACEBOOK

            if (interstitialAd == null) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "El interstitial a cargar es null");
                return;
            }

            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                interstitialAd.show();
            } else {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "El interstitial NO esta cargado o es inválido");
            }

        } else if (networkUsed.equalsIgnoreCase("admob")) {
            // ADMOB
            if (interstitialAdGoogle == null) {
                return;
            }

            if (interstitialAdGoogle.isLoaded()) {
                interstitialAdGoogle.show();
            }

        }

    }


    // BANNER
    public void loadMoPubBannerAd(String bannerID) {
        // Each call builds a new MoPubView, which is put into the container only in
        // onBannerLoaded.
        moPubView = new MoPubView(context);
        moPubView.setAdUnitId(bannerID);

        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // Same replace-then-centre step as the Facebook banner.
                resetContainerViews();
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Ad MoPub Cargado");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                moPubView.setLayoutParams(layoutParams);
                container.addView(moPubView);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // A failed load is only logged, leaving the container unchanged.
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Ad MoPub Error: " + errorCode.getIntCode());
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Ad MoPub Pulsado");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Ad MoPub Expandido");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Ad MoPub Cerrado");
            }
        });

        moPubView.loadAd();
    }

    // CARGAR INTERSTICIAL
    public void initMoPubInterstitial(Activity activity, String interstitialID) {
        // Loads without showing; showMoPubInterstitialAdIfIsLoaded shows it later.
        interstitialMoPub = new MoPubInterstitial(activity, interstitialID);
        configListenerMoPubInterstitial(false);
    }

    /**
     * Configura el listener para los anuncios intersticiales
     */
    private void configListenerMoPubInterstitial(boolean showAnyway) {
        // Each call replaces the listener and starts a new load(), so the showAnyway value from
        // the latest call decides whether the next loaded ad is shown automatically.
        interstitialMoPub.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Interstitial MoPub: cargado");
                // With showAnyway, the ad is shown as soon as it loads, after checking isReady
                // again.
                if (showAnyway) {
                    if (interstitial.isReady()) {
                        interstitial.show();
                    }
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Interstitial MoPub: failed: " + errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Interstitial MoPub: mostrado ");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Interstitial MoPub: pulsado ");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "Interstitial MoPub: dismissed ");
            }
        });
        // Carga el interstitial
        interstitialMoPub.load();
    }

    public void showMoPubInterstitialAdIfIsLoaded() {
        // If nothing is ready yet, the interstitial is reloaded with a listener that shows it on
        // arrival, so the show happens later and asynchronously rather than in this call.
        if (!interstitialMoPub.isReady()) {
            configListenerMoPubInterstitial(true);
        } else {
            interstitialMoPub.show();
        }
    }

    private void resetContainerViews() {
        // removeAllViewsInLayout skips the layout request; the addView that follows in every load
        // callback requests one.
        container.removeAllViewsInLayout();
    }

    /**
     * Releases each ad object created so far and skips null fields; the AdMob interstitial is not
     * touched, and the fields keep their references afterwards.
     */
    public void destroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // MOPUB
        if (moPubView != null) {
            moPubView.destroy();
        }

        if (interstitialMoPub != null) {
            interstitialMoPub.destroy();
        }


        // ADMOB
        if (adViewGoogle != null) {
            adViewGoogle.destroy();
        }
    }

    public void pause() {
        // Only the AdMob banner is paused here and resumed below; the other ads are not affected.
        if (adViewGoogle != null) {
            adViewGoogle.pause();
        }
    }

    public void resume() {
        if (adViewGoogle != null) {
            adViewGoogle.resume();
        }
    }


}
