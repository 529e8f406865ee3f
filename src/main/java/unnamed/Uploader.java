package unnamed;

/**
 * Sends events to their destination.
 */
public interface Uploader {
    /**
     * Sends one request's payload; the transport context goes with it.
     */
    void upload(TransportContext context, EventRequest request, Payload payload);
}
