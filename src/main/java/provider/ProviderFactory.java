/*
 * Builds a ContextComponent from a Context and an AppConfig taken from two aA0 providers. The
 * constructor and create only store the providers, and each b() call asks both providers again and
 * builds a new ContextComponent.
 */
package provider;

import android.content.Context;

import com.google.android.gms.internal.ads.Qz0;
import com.google.android.gms.internal.ads.aA0;

import config.AppConfig;

public final class ProviderFactory implements Qz0 {
    private final aA0 contextProvider;
    private final aA0 configProvider;

    public ProviderFactory(aA0 contextProvider, aA0 configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ProviderFactory create(aA0 contextProvider, aA0 configProvider) {
        return new ProviderFactory(contextProvider, configProvider);
    }

    public static ContextComponent newInstance(Context context, AppConfig config) {
        return new ContextComponent(context, config);
    }

    @Override
    public ContextComponent b() {
        // The provider results are cast, so a provider that returns another type throws
        // ClassCastException here.
        return newInstance(
                (Context) this.contextProvider.b(),
                (AppConfig) this.configProvider.b());
    }
}
