package utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's GDPR consent through the User Messaging Platform before ads are requested.
 */
public class AdmobConsentGDPR {
    private static AdmobConsentGDPR instance;
    private final ConsentInformation consentInformation;

    private AdmobConsentGDPR(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Created on the first call without synchronization. Contexts passed on later calls are
     * ignored.
     */
    public static AdmobConsentGDPR getInstance(Context context) {
        if (instance == null) {
            instance = new AdmobConsentGDPR(context);
        }
        return instance;
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /**
     * False until consent has been gathered or is found not to be needed. Check it before each ad
     * request.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * When true, the app must offer a way to reopen the privacy options form.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information and shows the form if it is required; the listener gets the
     * form's error, or the update's, or null.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Default parameters, with no test device and no under-age flag.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The listener runs once: with the update's error, or after the form step with the form's
        // error or null.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> listener.consentGatheringComplete(formError)),
                requestConsentError -> listener.consentGatheringComplete(requestConsentError));
    }
}
