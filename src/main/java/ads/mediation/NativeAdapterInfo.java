/*
 * Extends AdapterInfo with native-ad getters: an extras map, video and overlay flags, and two
 * further objects.
 */
package ads.mediation;

import java.util.Map;

public interface NativeAdapterInfo extends AdapterInfo {
    Map getExtras();

    boolean isVideo();

    com.google.android.gms.ads.nativead.c_2 getAdChoices();

    boolean hasOverlay();

    i2.e_2 getMediaContent();
}
