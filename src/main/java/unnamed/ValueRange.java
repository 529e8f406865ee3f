package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An inclusive range of whole values a camera setting accepts, such as the JPEG quality 0..100 or
 * the exposure compensation steps; iterating it yields every value from min to max.
 */
public final class ValueRange implements Iterable<Integer> {
    public final int min;
    public final int max;

    /**
     * A min above max gives an empty range; nothing checks the order.
     */
    public ValueRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            int next = ValueRange.this.min;

            @Override
            public boolean hasNext() {
                // Inclusive at both ends: 0..100 yields 101 values.
                return this.next <= ValueRange.this.max;
            }

            @Override
            public Integer next() {
                // Past the end it throws, as the Iterator contract asks, rather than returning
                // null.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return this.next++;
            }
        };
    }
}
