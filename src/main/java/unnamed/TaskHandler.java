package unnamed;

/**
 * Takes events to be sent later; callback runs once the event has been handled.
 */
public interface TaskHandler {
    /**
     * Returns before the event is sent; the end of the handling is signalled only through
     * callback.
     */
    void schedule(EventRequest eventRequest, Payload payload, Callback callback);
}
