/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package unnamed;

public class LockException extends RuntimeException {

    /**
     * The cause is handed on to RuntimeException, so stack traces show it under this exception.
     */
    public LockException(String message, Throwable e) {
        super(message, e);
    }
}
