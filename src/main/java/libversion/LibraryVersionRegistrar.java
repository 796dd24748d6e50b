/*
 * Supplies a version string that lists libraries as name/version pairs. The component factory
 * builds it from the LibraryVersion set the container provides plus the shared
 * LibraryVersionRegistry. The container set is formatted once, at construction, and the registry
 * set is formatted again on every getVersionString call.
 */
package libversion;

import P3.q_2;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionRegistrar implements VersionProvider {
    private final LibraryVersionRegistry registry;
    private final String versionString;

    LibraryVersionRegistrar(Set<LibraryVersion> set, LibraryVersionRegistry libraryVersionRegistry) {
        this.versionString = buildVersionString(set);
        this.registry = libraryVersionRegistry;
    }

    public static P3.c_2 component() {
        return P3.c_2.e(VersionProvider.class).b(q_2.o(LibraryVersion.class)).f(container -> new LibraryVersionRegistrar(container.h(LibraryVersion.class), LibraryVersionRegistry.getInstance())).d();
    }

    /**
     * Pairs are joined by single spaces in the set's iteration order, with no trailing space.
     * Names a and b with versions 1.0 and 2.0 give a/1.0 b/2.0, and an empty set gives an empty
     * string.
     */
    private static String buildVersionString(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // libversion.VersionProvider
    public String getVersionString() {
        if (this.registry.getVersions().isEmpty()) {
            return this.versionString;
        }
        return this.versionString + ' ' + buildVersionString(this.registry.getVersions());
    }
}
