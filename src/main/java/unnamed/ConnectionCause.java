package unnamed;

/**
 * How a login or connection was made; PasswordWithAttest asks for a SafetyNet attestation.
 */
public enum ConnectionCause {
    Unknown(0),
    PasswordWithAttest(1);

    public final int value;

    ConnectionCause(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static ConnectionCause fromCode(int code) {
        for (ConnectionCause cause : ConnectionCause.values()) {
            if (cause.value == code) {
                return cause;
            }
        }
        // Any code that no constant carries, negatives included, falls back to Unknown rather than
        // failing.
        return Unknown;
    }
}
