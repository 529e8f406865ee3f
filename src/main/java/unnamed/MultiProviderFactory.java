package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds, on each get(), kind 0: the work scheduler (from the context, the event store, the
 * scheduling settings and the uptime clock); kind 1: the work initializer (from the executor, the
 * event store, the work scheduler and the store again as its lock); any other kind: the event
 * store (from the wall clock, the uptime clock, the store limits and the schema).
 */
public final class MultiProviderFactory implements Supplier {
    public final Supplier first;
    public final Supplier second;
    public final Supplier third;
    public final Supplier fourth;
    /**
     * 0 and 1 pick the scheduler and the initializer; any other value picks the event store.
     */
    public final int kind;

    public MultiProviderFactory(Supplier first, Supplier second, Supplier third, Supplier fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Each call builds a new object; nothing is cached here.
        switch (kind) {
            case 0:
                // The suppliers must return these types in this order, or the casts throw
                // ClassCastException.
                return new WorkScheduler((Context) first.get(), (EventStore) second.get(),
                    (ExecutorFactory.SchedulerConfig) third.get(), (Clock) fourth.get());
            case 1:
                // The fourth supplier gives the store again, which the initializer keeps as its
                // lock.
                return new WorkInitializer((Executor) first.get(), (EventStore) second.get(),
                    (WorkScheduler) third.get(), (EventStore) fourth.get());
            // Any kind other than 0 or 1 lands here, so an unexpected kind builds an event store
            // instead of failing.
            default:
                return new EventStore((ClockFactory.WallClock) first.get(), (Clock) second.get(),
                    (ConfigValueSupplier.StoreConfig) third.get(), (ProviderFactory.SchemaManager) fourth.get());
        }
    }

    /** Keeps events until they are uploaded; closing it releases its database. */
    public static final class EventStore implements CloseableStore {
        public final ClockFactory.WallClock wallClock;
        public final Clock monotonicClock;
        public final ConfigValueSupplier.StoreConfig config;
        public final ProviderFactory.SchemaManager schemaManager;
        /**
         * Set only by close().
         */
        public boolean closed;

        public EventStore(ClockFactory.WallClock wallClock, Clock monotonicClock, ConfigValueSupplier.StoreConfig config, ProviderFactory.SchemaManager schemaManager) {
            this.wallClock = wallClock;
            this.monotonicClock = monotonicClock;
            this.config = config;
            this.schemaManager = schemaManager;
        }

        @Override
        public void close() {
            // close() only marks the store as closed, and calling it again keeps it closed.
            closed = true;
        }
    }

    /** Plans the next upload of stored events with the system's job scheduler. */
    public static final class WorkScheduler {
        public final Context context;
        public final EventStore eventStore;
        public final ExecutorFactory.SchedulerConfig config;
        public final Clock clock;

        public WorkScheduler(Context context, EventStore eventStore, ExecutorFactory.SchedulerConfig config, Clock clock) {
            this.context = context;
            this.eventStore = eventStore;
            this.config = config;
            this.clock = clock;
        }
    }

    /** At start-up, schedules uploads for the events the store still holds. */
    public static final class WorkInitializer {
        public final Executor executor;
        public final EventStore store;
        public final WorkScheduler scheduler;
        /**
         * The store again, kept for use as a lock.
         */
        public final EventStore guard;

        public WorkInitializer(Executor executor, EventStore store, WorkScheduler scheduler, EventStore guard) {
            this.executor = executor;
            this.store = store;
            this.scheduler = scheduler;
            this.guard = guard;
        }
    }
}
