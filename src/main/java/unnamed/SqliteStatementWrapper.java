package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQL statement of the database.
 */
public final class SqliteStatementWrapper {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        // Holds the statement as given; this class neither executes nor closes it.
        this.statement = statement;
    }
}
