/*
 * Unchecked exception carrying a message and an optional cause, so callers need not declare or
 * catch it.
 */
package unnamed;

public class ProcessingException extends RuntimeException {

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
