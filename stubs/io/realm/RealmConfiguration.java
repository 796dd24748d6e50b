package io.realm;

// Stands in for Realm Java's io.realm.RealmConfiguration (Realm's native library runs only on Android).

/**
 * Names a store: every Realm opened on the same file name shares the same objects.
 */
public class RealmConfiguration {

    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /**
     * The store lives in memory and has one schema, so version, migration and modules change
     * nothing here.
     */
    public static class Builder {
        private String fileName = "default.realm";

        public Builder name(String filename) {
            // A null or empty name is kept here. Realm throws IllegalArgumentException.
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(fileName);
        }
    }
}
