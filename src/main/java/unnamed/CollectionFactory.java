package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Read-only lists and hash sizes for the collection helpers.
 */
public final class CollectionFactory {
    private CollectionFactory() {
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    /** An empty or one-element list becomes the shared empty list or a singleton; others stay. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> optimizeReadOnly(List<T> list) {
        switch (list.size()) {
            case 0:
                return (List<T>) EmptyList.INSTANCE;
            case 1:
                return singletonList(list.get(0));
            default:
                return list;
        }
    }

    /** The hash table size that holds expectedSize elements at the default load factor. */
    public static int hashCapacity(int expectedSize) {
        if (expectedSize < 0) {
            // Negative sizes are returned unchanged.
            return expectedSize;
        }
        if (expectedSize < 3) {
            // Sizes 0, 1 and 2 give 1, 2 and 3.
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            // For example, 12 gives 12 / 0.75 + 1 = 17, enough to hold 12 elements without a
            // resize.
            return (int) ((float) expectedSize / 0.75F + 1.0F);
        }
        // From 1 << 30 upward the result is capped at the largest int.
        return Integer.MAX_VALUE;
    }
}
