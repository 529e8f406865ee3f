package unnamed;

import java.util.List;

/**
 * Small list helpers.
 */
public final class ListHelpers {
    private ListHelpers() {
    }

    /** The index of the last element; -1 for an empty list. */
    public static int lastIndex(List<?> list) {
        // An empty list gives -1, so a loop counting down from it runs zero times.
        return list.size() - 1;
    }
}
