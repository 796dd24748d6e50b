/*
 * Holds one process-wide set of LibraryVersion objects. getInstance creates it lazily with
 * double-checked locking on a volatile field, so every caller gets the same instance.
 */
package libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
    private static volatile LibraryVersionRegistry instance;
    private final Set<LibraryVersion> versions = new HashSet();

    LibraryVersionRegistry() {
    }

    public static LibraryVersionRegistry getInstance() {
        LibraryVersionRegistry libraryVersionRegistry = instance;
        if (libraryVersionRegistry == null) {
            synchronized (LibraryVersionRegistry.class) {
                libraryVersionRegistry = instance;
                if (libraryVersionRegistry == null) {
                    libraryVersionRegistry = new LibraryVersionRegistry();
                    instance = libraryVersionRegistry;
                }
            }
        }
        return libraryVersionRegistry;
    }

    Set<LibraryVersion> getVersions() {
        Set<LibraryVersion> unmodifiableSet;
        // The result is a read-only view of the live set, not a copy, so later changes to versions
        // show through it; the lock covers only the creation of the wrapper.
        synchronized (this.versions) {
            unmodifiableSet = Collections.unmodifiableSet(this.versions);
        }
        return unmodifiableSet;
    }
}
