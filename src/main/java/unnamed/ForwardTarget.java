package unnamed;

/**
 * The receiving end a Forwarder passes things on to.
 */
public interface ForwardTarget {
}
