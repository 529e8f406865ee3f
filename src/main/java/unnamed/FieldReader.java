package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the fields of an object from a stream of names and values.
 */
public final class FieldReader {

    /** The field names a reader looks for, in order; a name's index identifies it. */
    public static final class Options {
        public final List<String> names;

        private Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            // Cloned so that later changes to the caller's array cannot alter the names or their
            // indexes.
            return new Options(Arrays.asList(names.clone()));
        }
    }
}
