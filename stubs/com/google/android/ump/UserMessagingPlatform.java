// Stand-in for Google User Messaging Platform: UserMessagingPlatform. Consent is not required here
// (as outside the EEA): an info update succeeds on the main looper, after which ads may be
// requested, no form is shown and no privacy options are required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Info INFO = new Info();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static final class Info implements ConsentInformation {
        private boolean updated;

        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    updated = true;
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        /**
         * False until an update has run in this process; the SDK also reads consent stored from
         * earlier runs.
         */
        public boolean canRequestAds() {
            return updated;
        }

        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
        }
    }
}
