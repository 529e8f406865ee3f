package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * String splitting as the Kotlin standard library does it.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /**
     * Splits text at any of the delimiters. limit 0 means no limit; otherwise at most limit
     * parts are made, the last holding the rest. Bits of defaults reset an argument to its
     * default: 2 ignoreCase (false), 4 limit (0).
     */
    public static List<String> split(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int defaults) {
        // Defaults are applied before the limit check, so bit 4 also hides a negative limit.
        if ((defaults & 2) != 0) {
            ignoreCase = false;
        }
        if ((defaults & 4) != 0) {
            limit = 0;
        }
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit + '.');
        }
        String string = text.toString();
        // Empty text gives one empty part, never an empty list.
        if (string.isEmpty()) {
            return Collections.singletonList("");
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < string.length(); i++) {
            // Once limit - 1 parts exist, the rest becomes the last part, delimiters included.
            // "a,b,c" with ',' and limit 2 gives "a" and "b,c".
            if (limit > 0 && parts.size() == limit - 1) {
                break;
            }
            if (isDelimiter(string.charAt(i), delimiters, ignoreCase)) {
                parts.add(string.substring(start, i));
                start = i + 1;
            }
        }
        // This part is always added, so a trailing delimiter yields an empty last part: "a," gives
        // "a" and "".
        parts.add(string.substring(start));
        return parts;
    }

    private static boolean isDelimiter(char c, char[] delimiters, boolean ignoreCase) {
        for (char delimiter : delimiters) {
            if (c == delimiter) {
                return true;
            }
            // Both upper and lower case are compared, since some letters match in only one of
            // them.
            if (ignoreCase && (Character.toUpperCase(c) == Character.toUpperCase(delimiter)
                    || Character.toLowerCase(c) == Character.toLowerCase(delimiter))) {
                return true;
            }
        }
        return false;
    }
}
