/*
 * Abstract callback that carries two fixed ints, low and high, and is applied to a
 * CloseableResource.
 */
package unnamed;

public abstract class RequestCallback {
    public final int low;
    public final int high;

    public RequestCallback(int low, int high) {
        super();
        this.low = low;
        this.high = high;
    }

    public abstract void apply(CloseableResource resource);
}
