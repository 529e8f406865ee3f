package unnamed;

/**
 * An event handed to the scheduler for sending.
 */
public final class EventRequest {
}
