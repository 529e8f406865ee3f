package unnamed;

/**
 * Joins two strings, e.g. a server address and ":5063", or a folder path and a file name.
 */
public final class PinStringUtil {

    public static String concat(String first, String second) {
        // Java turns a null operand into the text "null", so null inputs never throw here.
        return first + second;
    }
}
