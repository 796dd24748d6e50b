/*
 * Wraps one boolean, fixed at construction, as an a_2 implementation.
 */
package app.settings;

import w6.a_2;

public final class FlagHolder implements a_2 {
    private final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
