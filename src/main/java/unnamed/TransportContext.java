package unnamed;

/**
 * The destination events are sent to.
 */
public class TransportContext {
}
