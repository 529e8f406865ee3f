package unnamed;

/**
 * Finishes a text being built: appends two more parts to the caller's builder and returns the
 * whole, e.g. a heading built so far, a name and a closing note.
 */
public final class LogFormatter {

    /**
     * Appends into the caller's builder, so the builder keeps the added text.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        // Both parts are appended to whatever the builder already holds, so the builder keeps them
        // after this returns.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
