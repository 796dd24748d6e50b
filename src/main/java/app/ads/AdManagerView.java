/*
 * A RelativeLayout that inflates its ad layout and runs full-screen interstitials from either
 * Facebook or AdMob, chosen by a platform string passed to each call. initAds must run before
 * showInterstitial. On the Facebook path it creates the Facebook interstitial and starts loading
 * it with the caller's listener. On the AdMob path it gathers GDPR consent and loads an AdMob
 * interstitial once canRequestAds allows it. A loaded AdMob ad is held in a field that its
 * full-screen callbacks clear on dismissal or show failure, and pause, resume and destroy forward
 * lifecycle calls to whichever ad objects are held.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import listeners.InterstitialCallback;

import com.google.android.ump.FormError;

import utils.AdmobConsentGDPR;
import app.net.DebugFlags;
import app.net.DebugLogger;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Vista que gestiona los anuncios de Facebook y AdMob.
 */
public class AdManagerView extends RelativeLayout {
    /**
     * Kept from the constructor and used for inflation, SDK initialization and creating the
     * Facebook interstitial.
     */
    private Context context;
    private final String tag = getClass().getSimpleName();
    private String placementId;
    /**
     * Non-null only between a successful AdMob load and that ad's dismissal or show failure;
     * showInterstitial reads it to decide whether to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Created by initAds on the Facebook path; showInterstitial and destroy read it.
     */
    private InterstitialAd facebookInterstitial;
    private AdView bannerAd;
    private com.google.android.gms.ads.AdView adController;
    private ViewGroup adContainer;
    /**
     * Set only by initAds on the AdMob path, so getAdmobConsentGDPR returns null until then.
     */
    private AdmobConsentGDPR consent;
    private boolean debugMode = false;
    private String adUnitId = null;

    /**
     * Inicializa la vista con su contexto base.
     */
    public AdManagerView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /**
     * Expande el layout asociado a la vista.
     */
    private void inflateLayout() {
        // Inflates with this view as the root, so the layout's views become children here and the
        // lookup on the next line searches them.
        inflate(context, AdLayoutIds.adLayoutSecond, this);
        // The view found must be a ViewGroup or the cast throws; if the ID is not in the inflated
        // layout the container is null.
        adContainer = (ViewGroup) findViewById(AdWidgetIds.adViewThird);
    }

    /**
     * Gestiona el resultado del consentimiento GDPR y carga el interstitial si se permite.
     */
    private void onConsentGathered(String admobId, InterstitialCallback callback, FormError formError) {
        // A form error is only logged; the method goes on and still checks the consent state
        // below.
        if (formError != null) {
            DebugLogger.logError(tag, "GDPR: Error: " + formError.getErrorCode() + " => " + formError.getMessage());
        }
        if (consent.canRequestAds()) {
            DebugLogger.logError(tag, "GDPR: Podemos cargar anuncios 1");
            // The SDK is initialized before the load request, as the consent gate has just passed.
            MobileAds.initialize(context);
            loadAdmobInterstitial(admobId, callback);
        }
        if (consent.isPrivacyOptionsRequired()) {
            DebugLogger.logError(tag, "GDPR: Privacy options required");
        }
    }

    /**
     * Registra un identificador de dispositivo de prueba en Meta.
     */
    public void addTestDevice(String testDeviceId) {
        AdSettings.addTestDevice(testDeviceId);
    }

    /**
     * Carga el interstitial de AdMob.
     */
    public void loadAdmobInterstitial(String admobId, final InterstitialCallback callback) {
        // The load is asynchronous and uses a default AdRequest; the field is only set later,
        // inside onAdLoaded, so showInterstitial right after this call finds nothing to show.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, admobId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                DebugLogger.logError(tag, loadAdError.getMessage());
                // Load failures are only logged and the field is cleared; the InterstitialCallback
                // is not called on this path.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd obj) {
                onInterstitialLoaded(obj);
            }

            // Helper inside the anonymous load callback, so super.onAdLoaded here refers to
            // InterstitialAdLoadCallback's method.
            public void onInterstitialLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
                super.onAdLoaded(interstitial);
                interstitialAd = interstitial;
                // The content callback is attached at load time, so show, dismiss and failure
                // events reach the InterstitialCallback whenever show is later called.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing on dismissal means showInterstitial does nothing for AdMob
                        // until loadAdmobInterstitial runs again and succeeds.
                        interstitialAd = null;
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show also drops the ad, and the callback receives the SDK's
                        // error message.
                        interstitialAd = null;
                        if (callback != null) {
                            callback.onAdFailed(adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }
                });
            }
        });
    }

    /**
     * Libera los recursos de los anuncios.
     */
    public void destroy() {
        // Each of the three ad objects is destroyed only if it is held; each field is copied to a
        // local first and then null-checked.
        AdView adView = bannerAd;
        if (adView != null) {
            adView.destroy();
        }
        InterstitialAd facebookAd = facebookInterstitial;
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        BaseAdView banner = adController;
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * Entrega el consentimiento de AdMob cargado para el usuario.
     */
    public AdmobConsentGDPR getAdmobConsentGDPR() {
        return consent;
    }

    /**
     * Inicializa los anuncios de la plataforma indicada.
     */
    public void initAds(final Activity activity, String businessPlatform, String idFacebookBanner, InterstitialAdExtendedListener adIntersticialListener, final String idAdmobBanner, final InterstitialCallback callback) {
        // str holds the same value as idAdmobBanner; both are used as the AdMob ad unit ID below.
        String str = idAdmobBanner;
        // The platform match ignores case, so "Facebook" or "ADMOB" also work; any other value
        // makes the method do nothing.
        if (businessPlatform.equalsIgnoreCase("facebook")) {
            this.placementId = idFacebookBanner;
            // A null or empty Facebook ID falls to the else branch, which uses the fixed literal
            // ID.
            if (idFacebookBanner != null && !idFacebookBanner.equals("")) {
                this.facebookInterstitial = new InterstitialAd(this.context, idFacebookBanner);
            } else {
                this.facebookInterstitial = new InterstitialAd(this.context, "YOUR_PLACEMENT_ID");
            }
            loadFacebookInterstitial(adIntersticialListener);
        } else if (businessPlatform.equalsIgnoreCase("admob")) {
            // The consent helper is obtained with the application context, while the consent form
            // itself is given the activity.
            this.consent = AdmobConsentGDPR.getInstance(activity.getApplicationContext());
            // When the consent flow reports back, onConsentGathered checks canRequestAds and may
            // load; the check just below also runs at once, on whatever state canRequestAds
            // reports now.
            this.consent.gatherConsent(activity, formError -> onConsentGathered(idAdmobBanner, callback, formError));
            if (this.consent.canRequestAds()) {
                MobileAds.initialize(this.context);
                loadAdmobInterstitial(str, callback);
            }
        }
    }

    /**
     * Carga el interstitial de Facebook con el listener indicado.
     */
    private void loadFacebookInterstitial(InterstitialAdExtendedListener interstitialAdExtendedListener) {
        // Loading is asynchronous, and load and show events go to the caller's listener, not to
        // this view.
        this.facebookInterstitial.loadAd(this.facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdExtendedListener).build());
    }

    /**
     * Pausa el banner.
     */
    public void pause() {
        // Only the AdMob banner field is paused, and only when it is set.
        BaseAdView banner = this.adController;
        if (banner != null) {
            banner.pause();
        }
    }

    /**
     * Reanuda el banner.
     */
    public void resume() {
        BaseAdView banner = this.adController;
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Asigna el identificador de unidad de anuncio.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Activa el modo de depuracion.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        // Also sets the global DebugFlags.enabled, which any code reading that flag will see.
        DebugFlags.enabled = debugMode;
    }

    /**
     * Muestra el interstitial en pantalla.
     */
    public void showInterstitial(String businessPlatform, Activity activity) {
        // The platform string must match the one given to initAds, since each branch reads only
        // its own platform's interstitial.
        if (businessPlatform.equalsIgnoreCase("facebook")) {
            InterstitialAd facebookAd = this.facebookInterstitial;
            if (facebookAd == null) {
                DebugLogger.logError(this.tag, "El interstitial a cargar es null");
            } else if (facebookAd.isAdLoaded() && !this.facebookInterstitial.isAdInvalidated()) {
                this.facebookInterstitial.show();
            } else {
                DebugLogger.logError(this.tag, "El interstitial NO esta cargado o es inválido");
            }
        } else if (businessPlatform.equalsIgnoreCase("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial = this.interstitialAd;
            // AdMob needs the activity to show; when no ad is held, nothing is shown or logged.
            if (admobInterstitial != null) {
                DebugLogger.logError(this.tag, "Interstitial de Google cargado");
                admobInterstitial.show(activity);
            }
        }
    }
}
