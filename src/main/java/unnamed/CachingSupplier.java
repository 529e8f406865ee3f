package unnamed;

/**
 * Wraps a supplier so that it is asked once: the first get() stores its value and every later
 * call returns that same value. Safe to call from several threads.
 */
public final class CachingSupplier<T> implements Supplier<T> {
    /** Marks that no value has been stored yet. */
    public static final Object UNINITIALIZED = new Object();

    public volatile Supplier<T> provider;
    /**
     * Volatile, so a thread that sees the stored value without the lock also sees it fully built.
     */
    public volatile Object instance = UNINITIALIZED;

    public CachingSupplier(Supplier<T> provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, since another thread may have stored the value after
                // the first check.
                result = instance;
                if (result == UNINITIALIZED) {
                    // A null result is stored like any other and never asked for again. If get()
                    // throws, nothing is stored and the next call asks again.
                    result = provider.get();
                    instance = result;
                    // The wrapped supplier is not needed any more.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
