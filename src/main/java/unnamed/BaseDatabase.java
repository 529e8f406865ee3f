/*
 * Wraps an Android SQLite database behind an open helper and adds main-thread checks and
 * table-change tracking around transactions. Each data method casts openHelper to
 * SqliteOpenHelperWrapper, asks it for the database and casts that to SqliteDatabaseWrapper, so
 * openHelper must be of that type and set before any call. beginTransaction syncs the invalidation
 * tracker's triggers first. endTransaction queues a refresh on queryExecutor once the outermost
 * transaction has closed. The nested DatabaseBuilder files migrations in a MigrationContainer
 * indexed by start and end version.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseDatabase {
    
    public final ReentrantLock closeLock = new ReentrantLock();
    public DatabaseConfig openHelper;
    public List<OpenCallback> callbacks;
    public boolean allowMainThreadQueries;
    public boolean writeAheadLoggingEnabled;
    /**
     * Volatile, so each thread reads the latest reference; in this class only isOpen reads it,
     * while the transaction and query methods reach the database through openHelper.
     */
    public volatile CloseableResource db;
    public final TableInvalidator invalidationTracker;
    public Executor queryExecutor;

    public BaseDatabase() {
        // The abstract factory runs during construction, before any subclass constructor body, so
        // an override cannot rely on fields that the subclass sets in its constructor.
        invalidationTracker = createInvalidationTracker();
    }

    
    public abstract DatabaseConfig createOpenHelper(DatabaseConfiguration config);

    
    public abstract TableInvalidator createInvalidationTracker();

    
    /**
     * Returns at once when allowMainThreadQueries is set; otherwise it compares the current thread
     * with the main looper's thread and throws IllegalStateException if they match.
     * beginTransaction, query and compileStatement call it; the end, success and inTransaction
     * methods do not.
     */
    public void assertNotMainThread() {
        if (allowMainThreadQueries) {
            return;
        }
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    
    public void beginTransaction() {
        assertNotMainThread();
        CloseableResource database = ((SqliteOpenHelperWrapper) openHelper).getDatabase();
        // The tracker syncs its triggers on the same database object before the transaction is
        // opened on it.
        invalidationTracker.syncTriggers(database);
        
        ((SqliteDatabaseWrapper) database).database.beginTransaction();
    }

    
    public void endTransaction() {
        ((SqliteDatabaseWrapper) ((SqliteOpenHelperWrapper) openHelper).getDatabase()).database.endTransaction();
        // Transactions nest, so after an inner one ends inTransaction is still true and no refresh
        // is queued; only closing the outermost one gets past this check.
        if (!inTransaction()) {
            // schedule a single refresh of the observed tables
            TableInvalidator tracker = this.invalidationTracker;
            // compareAndSet flips refreshPending from false to true atomically, so when several
            // threads end transactions at once only one queues refreshRunnable; while the flag
            // stays true, later calls queue nothing.
            if (tracker.refreshPending.compareAndSet(false, true)) {
                tracker.database.queryExecutor.execute(tracker.refreshRunnable);
            }
        }
    }

    
    public void setTransactionSuccessful() {
        ((SqliteDatabaseWrapper) ((SqliteOpenHelperWrapper) openHelper).getDatabase()).database.setTransactionSuccessful();
    }

    
    public boolean inTransaction() {
        return ((SqliteDatabaseWrapper) ((SqliteOpenHelperWrapper) openHelper).getDatabase()).database.inTransaction();
    }

    
    public Cursor query(SqlQuery query) {
        assertNotMainThread();
        return ((SqliteDatabaseWrapper) ((SqliteOpenHelperWrapper) openHelper).getDatabase()).query(query);
    }

    
    /**
     * Compiles on the underlying Android database and wraps the result, so invalid SQL fails here
     * with the platform's exception rather than when the statement runs.
     */
    public SqliteStatementWrapper compileStatement(String sql) {
        assertNotMainThread();
        SqliteDatabaseWrapper database = (SqliteDatabaseWrapper) ((SqliteOpenHelperWrapper) openHelper).getDatabase();
        return new SqliteStatementWrapper(database.database.compileStatement(sql));
    }

    
    public boolean isOpen() {
        // Copying the volatile field to a local makes the null check and the isOpen call use the
        // same reference, even if db is replaced concurrently.
        final CloseableResource db = this.db;
        
        return db != null && ((SqliteDatabaseWrapper) db).database.isOpen();
    }

    
    public abstract static class OpenCallback {
        
        public void onOpen(CloseableResource db) {

        }
    }

    /**
     * Builder for {@link BaseDatabase}.
     */
    public static class DatabaseBuilder<T extends BaseDatabase> {
        public final Class<T> klass;
        public final Context context;
        public DatabaseConfig.Marker openHelperFactory;
        public ArrayList<OpenCallback> callbacks;

        public Executor queryExecutor;
        public boolean requireMigration;
        public final MigrationContainer migrationContainer;
        public Set<Integer> migrationVersions;
        public boolean allowMainThreadQueries;
        public final String name;

        public DatabaseBuilder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
            requireMigration = true;
            migrationContainer = new MigrationContainer();
        }

        /**
         * Adds both endpoint versions of each migration to migrationVersions, then files each
         * migration under its start version and, inside that, its end version. For example, a
         * migration with low 3 and high 4 adds 3 and 4 to the set and is stored at
         * migrations[3][4]. Returns the builder for chaining.
         */
        public DatabaseBuilder addMigrations(RequestCallback... migrations) {
            if (migrationVersions == null) {
                migrationVersions = new HashSet<>();
            }
            for (RequestCallback migration: migrations) {
                migrationVersions.add(migration.low);
                migrationVersions.add(migration.high);
            }
            MigrationContainer container = this.migrationContainer;
            Objects.requireNonNull(container);
            for (RequestCallback migration: migrations) {
                int startVersion = migration.low;
                int endVersion = migration.high;
                SparseArrayCompat<RequestCallback> targetMap = container.migrations.get(startVersion);
                if (targetMap == null) {
                    targetMap = new SparseArrayCompat<>();
                    container.migrations.put(startVersion, targetMap);
                }
                RequestCallback existing = targetMap.get(endVersion);
                if (existing != null) {
                    existing.toString();
                    migration.toString();
                }
                // a migration already registered for the same versions is replaced
                targetMap.append(endVersion, migration);
            }
            return this;
        }
    }

    /**
     * A container to hold migrations, keyed by start version and then by end version.
     */
    public static class MigrationContainer {

        /**
         * The outer key is a migration's start version and the inner key its end version;
         * addMigrations creates an inner map the first time a start version is seen.
         */
        public SparseArrayCompat<SparseArrayCompat<RequestCallback>> migrations = new SparseArrayCompat<>();
    }
}
