package unnamed;

/**
 * Thrown when the launcher's app icon badge cannot be set: no launcher takes the badge broadcast,
 * or the badger failed.
 */
public class BadgeException extends Exception {

    public BadgeException(String message) {
        super(message);
    }

    /**
     * Keeps the failure that caused it.
     */
    public BadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
