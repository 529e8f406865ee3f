package unnamed;

import java.util.concurrent.Executor;

/**
 * Builds, on each get(), kind 0: the transport runtime (from the wall clock, the uptime clock,
 * the scheduler, the uploader and the work initializer); any other kind: the scheduler that
 * stores events (from the executor, the backend registry, the work scheduler, the event store and
 * the store again as its lock).
 */
public final class ProcessingChannelProcessor implements Supplier {
    public final Supplier first;
    public final Supplier second;
    public final Supplier third;
    public final Supplier fourth;
    public final Supplier fifth;
    /**
     * 0 builds the transport runtime; any other value builds the scheduler.
     */
    public final int kind;

    public ProcessingChannelProcessor(Supplier first, Supplier second, Supplier third, Supplier fourth, Supplier fifth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // What each supplier must provide depends on kind, so the casts below fail if the
        // suppliers are wired for the other kind.
        if (kind == 0) {
            // A new runtime is built on every call, and each supplier is asked again; nothing is
            // cached.
            return new TransportRuntime((ClockFactory.WallClock) first.get(), (Clock) second.get(), (DefaultScheduler) third.get(),
                (UploadProviderFactory.Uploader) fourth.get(), (MultiProviderFactory.WorkInitializer) fifth.get());
        }
        // The fourth and fifth suppliers both give an EventStore: the store itself, then the one
        // used as its lock.
        return new DefaultScheduler((Executor) first.get(), (BackendRegistryFactory.BackendRegistry) second.get(),
            (MultiProviderFactory.WorkScheduler) third.get(), (MultiProviderFactory.EventStore) fourth.get(),
            (MultiProviderFactory.EventStore) fifth.get());
    }

    /** Stores each event on the executor and asks the work scheduler to plan its upload. */
    public static final class DefaultScheduler {
        public final Executor executor;
        public final BackendRegistryFactory.BackendRegistry backendRegistry;
        public final MultiProviderFactory.WorkScheduler workScheduler;
        public final MultiProviderFactory.EventStore eventStore;
        /**
         * The store that serves as the lock, taken from the fifth supplier.
         */
        public final MultiProviderFactory.EventStore guard;

        public DefaultScheduler(Executor executor, BackendRegistryFactory.BackendRegistry backendRegistry, MultiProviderFactory.WorkScheduler workScheduler, MultiProviderFactory.EventStore eventStore, MultiProviderFactory.EventStore guard) {
            this.executor = executor;
            this.backendRegistry = backendRegistry;
            this.workScheduler = workScheduler;
            this.eventStore = eventStore;
            this.guard = guard;
        }
    }
}
