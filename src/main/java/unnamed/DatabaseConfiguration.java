/*
 * Bundles the settings a database is opened with into public final fields. The constructor fills
 * them once, and callers read them directly afterwards.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
    public final boolean allowMainThreadQueries;
    public final Context context;
    public final String name;
    public final BaseDatabase.MigrationContainer migrationContainer;
    public final List<BaseDatabase.OpenCallback> migrations;
    public final boolean multiInstanceInvalidation;
    public final DatabaseConfig.Marker openHelperFactory;
    public final Executor queryExecutor;
    public final int version;

    /**
     * The migrations list is stored by reference, so later changes made by the caller show through
     * this object; parameters arrive in a different order from the field declarations.
     */
    public DatabaseConfiguration(Context context, String name, DatabaseConfig.Marker openHelperFactory, BaseDatabase.MigrationContainer migrationContainer, List migrations, boolean multiInstanceInvalidation, int version, Executor queryExecutor, boolean allowMainThreadQueries, Set set) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrations = migrations;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
