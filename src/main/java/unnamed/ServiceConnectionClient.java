package unnamed;

/**
 * A client bound to a Google Play service; callbacks receive its connection events, failures
 * included.
 */
public class ServiceConnectionClient {
    /**
     * Typed as Object, so users must cast it to the callback type they expect.
     */
    public final Object callbacks;

    public ServiceConnectionClient(Object callbacks) {
        this.callbacks = callbacks;
    }
}
