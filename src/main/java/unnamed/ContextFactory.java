package unnamed;

/**
 * Supplies the one instance it was given, such as the application context.
 */
public final class ContextFactory<T> implements Supplier<T> {
    public final T instance;

    public ContextFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        // The same instance on every call; nothing is created.
        return instance;
    }
}
