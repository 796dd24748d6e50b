// Stand-in for Google User Messaging Platform: ConsentForm, of which only the dismissal listener is
// used (see UserMessagingPlatform).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
