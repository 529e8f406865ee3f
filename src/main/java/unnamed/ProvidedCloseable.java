package unnamed;

/**
 * A component whose event store comes from a provider; closing the component closes that store.
 */
public abstract class ProvidedCloseable extends CloseableWrapper {
    /** Supplies the component's CloseableStore. */
    public Supplier<CloseableStore> provider;
}
