package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Notices writes to the observed tables. syncTriggers installs, once per database, triggers that
 * flag a table in a temporary log whenever a row of it is inserted, updated or deleted; the
 * refresh runnable reads and clears the flags and hands the changed table names to
 * onTablesInvalidated.
 */
public class TableInvalidator {
    /**
     * Each entry makes one trigger per watched table, so a table gets three triggers named after
     * it and the action.
     */
    public static final String LOG_TABLE = "table_modification_log";
    public static final String[] TRIGGERS = {"INSERT", "UPDATE", "DELETE"};

    public final BaseDatabase database;
    public final String[] tableNames;
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    public SQLiteDatabase syncedDatabase;

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public TableInvalidator(BaseDatabase database, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    public void syncTriggers(CloseableResource db) {
        SQLiteDatabase sqlite = ((SqliteDatabaseWrapper) db).database;
        // Triggers cannot be created inside a running transaction of the caller.
        if (sqlite.inTransaction()) {
            return;
        }
        synchronized (this) {
            // TEMP tables and triggers belong to one SQLite connection, so a different
            // SQLiteDatabase object needs them created again.
            if (syncedDatabase == sqlite) {
                return;
            }
            sqlite.beginTransaction();
            try {
                sqlite.execSQL("CREATE TEMP TABLE IF NOT EXISTS " + LOG_TABLE
                        + " (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
                for (int tableId = 0; tableId < tableNames.length; tableId++) {
                    // OR IGNORE keeps any flag already set when the setup runs again on the same
                    // connection.
                    sqlite.execSQL("INSERT OR IGNORE INTO " + LOG_TABLE + " VALUES(?, 0)", new Object[]{tableId});
                    for (String trigger : TRIGGERS) {
                        // Table names come from the database class, not from input.
                        sqlite.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `" + LOG_TABLE + "_" + tableNames[tableId]
                                + "_" + trigger + "` AFTER " + trigger + " ON `" + tableNames[tableId] + "` BEGIN UPDATE "
                                + LOG_TABLE + " SET invalidated = 1 WHERE table_id = " + tableId
                                + " AND invalidated = 0; END");
                    }
                }
                sqlite.setTransactionSuccessful();
                // Set only after the transaction is marked successful, so a failed creation leaves
                // this unset and the next call retries.
                syncedDatabase = sqlite;
            } finally {
                sqlite.endTransaction();
            }
        }
    }

    /**
     * Reads the flagged tables, clears their flags and reports them. Runs on the query executor;
     * skipped while a transaction is open, whose end schedules another refresh.
     */
    public void refresh() {
        // Held across the read and the clearing so the database is not closed between them.
        database.closeLock.lock();
        try {
            // Cleared first, before the log is read, so a request made during this pass is not
            // wiped out afterwards.
            refreshPending.set(false);
            if (syncedDatabase == null || database.inTransaction()) {
                return;
            }
            Set<String> invalidated = new HashSet<>();
            Set<Integer> invalidatedIds = new HashSet<>();
            Cursor cursor = database.query(new SqlQuery("SELECT table_id FROM " + LOG_TABLE + " WHERE invalidated = ?", "1"));
            try {
                while (cursor.moveToNext()) {
                    int tableId = cursor.getInt(0);
                    // Ids outside tableNames have no name to report and are skipped, and their
                    // flags are left set.
                    if (tableId >= 0 && tableId < tableNames.length) {
                        invalidated.add(tableNames[tableId]);
                        invalidatedIds.add(tableId);
                    }
                }
            } finally {
                cursor.close();
            }
            // With nothing flagged, nothing is cleared and the callback is not called.
            if (!invalidated.isEmpty()) {
                for (Integer tableId : invalidatedIds) {
                    syncedDatabase.execSQL("UPDATE " + LOG_TABLE + " SET invalidated = 0 WHERE table_id = ?", new Object[]{tableId});
                }
                onTablesInvalidated(invalidated);
            }
        } finally {
            database.closeLock.unlock();
        }
    }

    /** Called with the tables written since the last refresh; subclasses act on it. */
    public void onTablesInvalidated(Set<String> tables) {
    }
}
