package unnamed;

/**
 * Builds names for files.
 */
public final class FileNameUtils {

    /** The prefix followed by the index, e.g. ".font123-456-" and 7 give ".font123-456-7". */
    public static String withIndex(String prefix, int index) {
        // No separator is added. The prefix must end with its own.
        return prefix + index;
    }
}
