/*
 * Wraps a target given at construction and keeps it in a final field.
 */
package unnamed;

public class ForwardingHolder implements Forwarder {

    public final ForwardTarget delegate;

    public ForwardingHolder(ForwardTarget delegate) {
        this.delegate = delegate;
    }
}
