/*
 * Shared factory; both b() and createComponent build a new ComponentImpl on every call, and the
 * single provider lives in ComponentProviderHolder.
 */
package provider;

import com.google.android.gms.internal.ads.Qz0;

public final class ComponentProvider implements Qz0 {
    public static ComponentProvider getInstance() {
        return ComponentProviderHolder.instance;
    }

    public static ComponentImpl createComponent() {
        return new ComponentImpl();
    }

    @Override
    public ComponentImpl b() {
        return createComponent();
    }
}
