package unnamed;

/**
 * An event on the bus: its type, which picks the subscribers, and its payload.
 */
public final class BusEvent<T> {
    /**
     * Kept as a Class because T is erased at run time.
     */
    public final Class<T> type;
    public final T payload;

    public BusEvent(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
