package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the results delivered to a target, in order of arrival.
 */
public final class ResultHolder {

    /** The results kept for one target; remove(position) drops the one at that position. */
    public static class Entry {
        public final List<Object> results = new ArrayList<>();

        public void remove(int position) {
            // An int argument selects remove by index, and an out-of-range position throws.
            results.remove(position);
        }
    }

    /** A target whose results are kept in entry, which stays null until the first result. */
    public static class Impl implements Target {
        /**
         * Check for null before reading results.
         */
        public Entry entry;
    }
}
