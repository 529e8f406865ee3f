package unnamed;

/**
 * Type of a push notification; the number in the payload is used as the ordinal.
 */
public enum NotificationType {
    UNKNOWN(0);

    /**
     * The number carried in the payload; UNKNOWN has 0.
     */
    public final int value;

    NotificationType(int value) {
        this.value = value;
    }
}
