package unnamed;

import android.content.Context;

/**
 * Builds, on each get(), the registry of upload backends, from the context and the factory of
 * creation contexts.
 */
public final class BackendRegistryFactory implements Supplier<BackendRegistryFactory.BackendRegistry> {
    public final Supplier<Context> contextProvider;
    public final Supplier<ProviderFactory.CreationContextFactory> creationContextFactoryProvider;

    /**
     * The raw suppliers must yield a Context and a CreationContextFactory. A wrong type surfaces
     * as a ClassCastException only when get() runs.
     */
    public BackendRegistryFactory(Supplier contextProvider, Supplier creationContextFactoryProvider) {
        this.contextProvider = contextProvider;
        this.creationContextFactoryProvider = creationContextFactoryProvider;
    }

    @Override
    public BackendRegistry get() {
        // Nothing is cached: both suppliers are asked again and a new registry is built on every
        // call.
        return new BackendRegistry(contextProvider.get(), creationContextFactoryProvider.get());
    }

    /** Finds the upload backends declared by the app and creates them on demand. */
    public static final class BackendRegistry {
        public final Context applicationContext;
        public final ProviderFactory.CreationContextFactory creationContextFactory;

        public BackendRegistry(Context applicationContext, ProviderFactory.CreationContextFactory creationContextFactory) {
            this.applicationContext = applicationContext;
            this.creationContextFactory = creationContextFactory;
        }
    }
}
