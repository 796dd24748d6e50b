/*
 * Extends c_2 by handing every constructor argument except the last to the superclass unchanged,
 * and keeps that last argument, a wh, in a private final field.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.wh;

public class AdRequestConfiguration extends c_2 {
    private final wh adRequestConfig;

    public AdRequestConfiguration(Context context, String str, Bundle bundle, Bundle bundle2, boolean b, Location location, int i, int i2, String str2, String str3, wh whVar) {
        super(context, str, bundle, bundle2, b, location, i, i2, str2, str3);
        this.adRequestConfig = whVar;
    }
}
