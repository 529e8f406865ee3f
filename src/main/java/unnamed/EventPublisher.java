package unnamed;

/**
 * The side of an event bus that events are published to.
 */
public interface EventPublisher {
}
