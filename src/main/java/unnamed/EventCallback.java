package unnamed;

/**
 * Receives the bus events of the types it was subscribed to.
 */
public interface EventCallback<T> {
    /**
     * Takes events of any subtype of T, so one callback covers a family.
     */
    void handle(BusEvent<? extends T> event);
}
