/*
 * Returns the text of g_2.y, or null when that class cannot be loaded at run time.
 */
package libversion;

import E6.g_2;

public abstract class LibraryVersionDetector {
    public static String detectVersion() {
        try {
            return g_2.y.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
