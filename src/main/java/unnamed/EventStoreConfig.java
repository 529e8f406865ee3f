package unnamed;

/**
 * Configuration of the event store; passed through, not read, by the code that builds it.
 */
public class EventStoreConfig {
}
