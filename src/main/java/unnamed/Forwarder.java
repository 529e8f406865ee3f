package unnamed;

/**
 * Something that passes what it receives on to a ForwardTarget.
 */
public interface Forwarder {
}
