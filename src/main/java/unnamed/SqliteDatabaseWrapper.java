package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database as a closeable resource.
 */
public final class SqliteDatabaseWrapper implements CloseableResource {
    public final SQLiteDatabase database;

    public SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs the query with its arguments bound; the caller closes the cursor. */
    public Cursor query(SqlQuery query) {
        // Arguments bind as strings. An empty bindArgs runs the query without bindings.
        return database.rawQuery(query.sql, query.bindArgs);
    }

    @Override
    public void close() {
        // Closes the wrapped database itself; later queries through this wrapper fail.
        database.close();
    }
}
