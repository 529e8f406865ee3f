package unnamed;

/**
 * Starts a StringBuilder with the given text, for callers that go on appending to it.
 */
public final class StringBuilderFactory {

    public static StringBuilder create(String text) {
        // The initial capacity is the text length plus 16, so short appends need no growth.
        return new StringBuilder(text);
    }

    /**
     * Starts with first followed by second, e.g. a list so far and the ", " before its next item.
     */
    public static StringBuilder create(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
