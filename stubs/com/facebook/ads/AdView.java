// Stand-in for Meta Audience Network: the banner AdView, a plain FrameLayout that never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
    }

    public void destroy() {
    }
}
