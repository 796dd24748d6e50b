/*
 * An immutable LibraryVersion holding a non-null library name and version. equals compares both
 * fields against any LibraryVersion, and the hash mixes both fields, so equal objects hash alike,
 * as the HashSet in LibraryVersionRegistry requires.
 */
package libversion;

final class LibraryVersionValue extends LibraryVersion {
    private final String libraryName;
    private final String version;

    LibraryVersionValue(String str, String str2) {
        // A null argument throws NullPointerException naming the field, so neither field is ever
        // null and equals, hashCode and toString need no null checks.
        if (str == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = str;
        if (str2 == null) {
            throw new NullPointerException("Null version");
        }
        this.version = str2;
    }

    @Override // libversion.LibraryVersion
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override // libversion.LibraryVersion
    public String getVersion() {
        return this.version;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(libraryVersion.getLibraryName()) && this.version.equals(libraryVersion.getVersion())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return (((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode());
    }

    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
