/*
 * Builds a graph of suppliers from an Android Context in one constructor pass and exposes five of
 * them as fields. Each factory takes the suppliers built before it, so the order is fixed: the
 * context supplier comes before the registry and config suppliers, the config supplier before the
 * store factory, and the store, upload and scheduler factories before the transport supplier. The
 * shared executor, registry, config and transport suppliers are each wrapped in CachingSupplier
 * unless they already are one.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public final class AppComponent extends CloseableWrapper {
    /**
     * Set in the constructor; the other suppliers built there are local and reachable only through
     * these fields.
     */
    public Supplier<Executor> executorProvider;
    public Supplier<Context> contextProvider;
    public Supplier workerProvider;
    public Supplier<CloseableStore> configProvider;
    public Supplier<TransportRuntime> transportProvider;

    public AppComponent(Context configuredBuilder, AppComponentBuilder builderParam) {
        Supplier executorSupplier = SingleThreadExecutorSupplier.SingletonHolder.INSTANCE;
        Object uninitialized = CachingSupplier.UNINITIALIZED;
        this.executorProvider = !(executorSupplier instanceof CachingSupplier) ? new CachingSupplier<>(executorSupplier) : executorSupplier;
        // A null context fails here with NullPointerException, before any factory captures it.
        Objects.requireNonNull(configuredBuilder, "instance cannot be null");
        ContextFactory contextFactory = new ContextFactory<>(configuredBuilder);
        this.contextProvider = contextFactory;
        ClockFactory clockProvider = ClockFactory.Holder.INSTANCE;
        UptimeFactory eventClockProvider = UptimeFactory.Holder.INSTANCE;
        ProviderFactory workerFactory = new ProviderFactory(contextFactory, clockProvider, eventClockProvider, 0);
        Supplier worker = new BackendRegistryFactory(contextFactory, workerFactory);
        // The wrapped registry supplier, not the raw one, is what the upload processor and upload
        // factory below receive, so both get the same supplier object.
        this.workerProvider = !(worker instanceof CachingSupplier) ? new CachingSupplier<>(worker) : worker;

        Supplier<Context> contextSupplier = this.contextProvider;
        EventsNamespaceSupplier backendNameProvider = EventsNamespaceSupplier.InstanceHolder.INSTANCE;
        DefaultValueSupplier priorityProvider = DefaultValueSupplier.InstanceHolder.INSTANCE;
        ProviderFactory configFactory = new ProviderFactory(contextSupplier, backendNameProvider, priorityProvider, 1);
        ConfigValueSupplier configValueProvider = ConfigValueSupplier.Holder.INSTANCE;
        Supplier configProviderInternal = new MultiProviderFactory(clockProvider, eventClockProvider, configValueProvider, configFactory, 2);
        if (!(configProviderInternal instanceof CachingSupplier)) {
            configProviderInternal = new CachingSupplier<>(configProviderInternal);
        }
        // This one config supplier object is handed to the store, upload and scheduler factories,
        // in some calls twice.
        configProvider = configProviderInternal;
        ExecutorFactory executorFactory = new ExecutorFactory(clockProvider);
        Supplier<Context> storeContext;
        Supplier uploadContext = storeContext = this.contextProvider;
        MultiProviderFactory storeFactory = new MultiProviderFactory(storeContext, configProviderInternal, executorFactory, eventClockProvider, 0);
        Supplier<Executor> executor = this.executorProvider;
        Supplier cachedWorker = this.workerProvider;
        ProcessingChannelProcessor uploadProcessor = new ProcessingChannelProcessor(executor, cachedWorker, storeFactory, configProviderInternal, configProviderInternal, 1);
        UploadProviderFactory uploadFactory = new UploadProviderFactory(uploadContext, cachedWorker, configProviderInternal, storeFactory, executor, configProviderInternal, clockProvider);
        MultiProviderFactory schedulerFactory = new MultiProviderFactory(executor, configProviderInternal, storeFactory, configProviderInternal, 1);
        // The transport supplier combines the two clock suppliers with the upload processor,
        // upload factory and scheduler factory built just above.
        Supplier transport = new ProcessingChannelProcessor(clockProvider, eventClockProvider, uploadProcessor, uploadFactory, schedulerFactory, 0);
        transportProvider = !(transport instanceof CachingSupplier) ? new CachingSupplier<>(transport) : transport;
    }
}
