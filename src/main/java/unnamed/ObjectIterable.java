/*
 * Adapts an Enumerable to Iterable<Object>, handing out the delegate's own iterator on every call.
 */
package unnamed;

import java.util.Iterator;

public final class ObjectIterable implements Iterable<Object>, IterableMarker {
    public final Enumerable delegate;

    public ObjectIterable(Enumerable enumerable) {
        this.delegate = enumerable;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.delegate.iterator();
    }
}
