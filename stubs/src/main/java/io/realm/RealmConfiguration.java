package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's io.realm.RealmConfiguration: where a store lives (a file in the app's files
 * dir), its schema version, its 64-byte encryption key, the migration for older stores and
 * whether writes may run on the UI thread.
 */
public class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final byte[] key;
    final RealmMigration migration;
    final boolean allowWritesOnUiThread;

    RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.fileName);
        schemaVersion = builder.schemaVersion;
        key = builder.key;
        migration = builder.migration;
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    public static class Builder {

        private final File directory;
        private String fileName = "default.realm";
        private long schemaVersion;
        private byte[] key;
        private RealmMigration migration;
        private boolean allowWritesOnUiThread;

        /**
         * Realm.init must have run: the store goes to that context's files dir.
         */
        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.key = key.clone();
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
