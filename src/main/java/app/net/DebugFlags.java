package app.net;

/**
 * Static and unset by default, so logging stays off until code sets it true.
 */
public abstract class DebugFlags {
    // Master switch for diagnostic messages.
    public static boolean enabled;
}
