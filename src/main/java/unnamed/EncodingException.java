package unnamed;

/**
 * A value could not be encoded.
 */
public class EncodingException extends RuntimeException {
    /**
     * Unchecked, so encode can throw it without declaring it.
     */
    public EncodingException(String message) {
        super(message);
    }
}
