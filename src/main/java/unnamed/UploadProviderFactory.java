/*
 * Holds one supplier per dependency and defers every lookup to get(). get() reads each supplier
 * once, left to right, and passes the results straight to the Uploader constructor. No Uploader is
 * cached, so two get() calls give two instances, each holding whatever its suppliers returned at
 * that moment.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds, on each get(), the uploader that sends stored events to their backends.
 */
public final class UploadProviderFactory implements Supplier<UploadProviderFactory.Uploader> {
    public final Supplier<Context> contextProvider;
    public final Supplier<BackendRegistryFactory.BackendRegistry> registryProvider;
    public final Supplier<MultiProviderFactory.EventStore> storeProvider;
    public final Supplier<MultiProviderFactory.WorkScheduler> schedulerProvider;
    public final Supplier<Executor> executorProvider;
    /**
     * Has the same type as storeProvider and becomes the Uploader's guard, the sixth constructor
     * argument, so swapping the two suppliers would still compile.
     */
    public final Supplier<MultiProviderFactory.EventStore> guardProvider;
    public final Supplier<ClockFactory.WallClock> clockProvider;

    /**
     * The parameters are raw Supplier types that the typed fields accept unchecked; their values
     * are cast to the declared types only when get() reads them.
     */
    public UploadProviderFactory(Supplier contextProvider, Supplier registryProvider, Supplier storeProvider,
                                 Supplier schedulerProvider, Supplier executorProvider, Supplier guardProvider,
                                 Supplier clockProvider) {
        this.contextProvider = contextProvider;
        this.registryProvider = registryProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Uploader get() {
        return new Uploader(contextProvider.get(), registryProvider.get(), storeProvider.get(),
            schedulerProvider.get(), executorProvider.get(), guardProvider.get(), clockProvider.get());
    }

    /** Sends the stored events of a backend and reschedules what could not be sent. */
    public static final class Uploader {
        public final Context context;
        public final BackendRegistryFactory.BackendRegistry backendRegistry;
        public final MultiProviderFactory.EventStore eventStore;
        public final MultiProviderFactory.WorkScheduler workScheduler;
        public final Executor executor;
        public final MultiProviderFactory.EventStore guard;
        public final ClockFactory.WallClock clock;

        /**
         * Takes every dependency ready-made and only stores it. The argument order must match the
         * get() call above, where eventStore and guard share a type.
         */
        public Uploader(Context context, BackendRegistryFactory.BackendRegistry backendRegistry,
                        MultiProviderFactory.EventStore eventStore, MultiProviderFactory.WorkScheduler workScheduler,
                        Executor executor, MultiProviderFactory.EventStore guard, ClockFactory.WallClock clock) {
            this.context = context;
            this.backendRegistry = backendRegistry;
            this.eventStore = eventStore;
            this.workScheduler = workScheduler;
            this.executor = executor;
            this.guard = guard;
            this.clock = clock;
        }
    }
}
