package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database through an SQLiteOpenHelper and hands out one wrapper per opened database.
 */
public final class SqliteOpenHelperWrapper implements DatabaseConfig {
    public final SQLiteOpenHelper helper;
    public SqliteDatabaseWrapper wrapper;

    public SqliteOpenHelperWrapper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** The writable database, opened (and created or upgraded) on first use. */
    public synchronized CloseableResource getDatabase() {
        android.database.sqlite.SQLiteDatabase database = helper.getWritableDatabase();
        // After a close and reopen the helper can return a different database object. A new
        // wrapper then replaces the stale one; otherwise the same wrapper is reused.
        if (wrapper == null || wrapper.database != database) {
            wrapper = new SqliteDatabaseWrapper(database);
        }
        return wrapper;
    }
}
