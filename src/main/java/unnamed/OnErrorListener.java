package unnamed;

/**
 * Told when a document can't be opened: missing file, damaged document, or a password that is
 * missing or wrong. Does nothing unless overridden.
 */
public interface OnErrorListener {
    /**
     * Empty by default, so implementers override only the callbacks they use.
     */
    default void onError(Throwable error) {
    }
}
