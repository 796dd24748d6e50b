/*
 * Builds P3.c_2 entries that supply a LibraryVersion. componentOf uses fixed name and version
 * strings. componentWithContext passes the container's Context to a VersionExtractor when the
 * entry's factory runs.
 */
package libversion;

import P3.q_2;

import android.content.Context;

public abstract class LibraryVersionComponents {

    public interface VersionExtractor {
        String extract(Object obj);
    }

    public static P3.c_2 componentOf(String str, String str2) {
        return P3.c_2.l(LibraryVersion.create(str, str2), LibraryVersion.class);
    }

    public static P3.c_2 componentWithContext(String str, VersionExtractor versionExtractor) {
        return P3.c_2.m(LibraryVersion.class).b(q_2.l(Context.class)).f(container -> LibraryVersion.create(str, versionExtractor.extract((Context) container.a(Context.class)))).d();
    }
}
