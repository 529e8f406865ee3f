package unnamed;

/**
 * The photo's bytes could not be decoded into a bitmap.
 */
public class BitmapDecodeException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; the message is always the same.
     */
    public BitmapDecodeException() {
        super("Could not decode the photo into a bitmap.");
    }
}
