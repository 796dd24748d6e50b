/*
 * Global switch, false by default, that StringUtils.logError reads before logging.
 */
package net.jalvovia;

public abstract class DebugFlags {
    public static boolean loggingEnabled;
}
