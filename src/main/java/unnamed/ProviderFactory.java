package unnamed;

import android.content.Context;

/**
 * Builds, on each get(), kind 0: the factory of creation contexts (from the context, the wall
 * clock and the uptime clock); any other kind: the event database's schema description (from
 * the context, the database name and the schema version).
 */
public final class ProviderFactory implements Supplier {
    public final Supplier first;
    public final Supplier second;
    public final Supplier third;
    /**
     * 0 builds the creation-context factory; any other value builds the schema description.
     */
    public final int kind;

    public ProviderFactory(Supplier first, Supplier second, Supplier third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 0) {
            // A new factory is built on every call, and each supplier is asked again.
            return new CreationContextFactory((Context) first.get(), (ClockFactory.WallClock) second.get(), (Clock) third.get());
        }
        // The third supplier must give an Integer; unboxing a null there throws
        // NullPointerException.
        return new SchemaManager((Context) first.get(), (String) second.get(), (Integer) third.get());
    }

    /** Creates the contexts that backends are created with. */
    public static final class CreationContextFactory {
        public final Context applicationContext;
        public final ClockFactory.WallClock wallClock;
        public final Clock monotonicClock;

        public CreationContextFactory(Context applicationContext, ClockFactory.WallClock wallClock, Clock monotonicClock) {
            this.applicationContext = applicationContext;
            this.wallClock = wallClock;
            this.monotonicClock = monotonicClock;
        }
    }

    /** Which database the events are kept in, and at which schema version. */
    public static final class SchemaManager {
        public final Context context;
        public final String databaseName;
        public final int schemaVersion;

        public SchemaManager(Context context, String databaseName, int schemaVersion) {
            this.context = context;
            this.databaseName = databaseName;
            this.schemaVersion = schemaVersion;
        }
    }
}
