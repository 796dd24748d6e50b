/*
 * Declares getters for an adapter's version code, two boolean state flags and a keyword set.
 */
package ads.mediation;

import java.util.Set;

public interface AdapterInfo {
    int getVersionCode();

    boolean isInitialized();

    boolean isEnabled();

    Set getKeywords();
}
