// Stand-in for Realm's io.realm.RealmConfiguration (Realm's native library cannot load on a JVM).
// The in-memory store has one schema that never changes, so the builder's settings are not kept.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
