/*
 * Declares a database callback base class that stores the schema version given at construction and
 * leaves upgrades to subclasses, plus an empty marker interface.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public interface DatabaseConfig {

    abstract class DatabaseCallback {

        public final int version;

        public DatabaseCallback(int currentVersion) {
            version = currentVersion;
        }

        public abstract void onUpgrade(CloseableResource closeableResource, int oldVersion, int newVersion);

        // Deletes the given database file unless it is an in-memory database or the name is blank.
        public final void deleteDatabaseFile(String databaseName) {
            if (!databaseName.equalsIgnoreCase(":memory:")
                    && databaseName.trim().length() != 0) {
                // Any exception from the delete is caught and dropped, so a caller cannot tell
                // whether the file was removed.
                try {
                    SQLiteDatabase.deleteDatabase(new File(databaseName));
                } catch (Exception e) {}
            }
        }

    }

    interface Marker {
    }
}
