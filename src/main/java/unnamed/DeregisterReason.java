package unnamed;

/**
 * Why the server logged the user out. code equals the ordinal: UiHelper.getLoginErrorMessage and
 * LoginActivity switch on ordinal(). SERVER_SHUTDOWN and SERVER_MAINTENANCE only hold their
 * positions; the app shows the operator text for them.
 */
public enum DeregisterReason {
    /**
     * Keep this order. code must equal ordinal() because UI code switches on ordinal(), so a new
     * reason goes at the end.
     */
    UNKNOWN(0),
    LOGIN_TIMEOUT_EXPIRED(1),
    TRIAL_EXPIRED(2),
    NEW_REGISTRATION_FROM_DIFFERENT_LOCATION(3),
    SUPPORTED_FEATURES_LIMIT_REACHED(4),
    DEREGISTER_BY_OPERATOR(5),
    SERVER_SHUTDOWN(6),
    REGISTERED_USER_LIMIT_REACHED(7),
    SERVER_MAINTENANCE(8),
    LOCKED_BY_OPERATOR(9),
    USER_PASSWORD_EXPIRED(10);

    public final int code;

    DeregisterReason(int code) {
        this.code = code;
    }

    /**
     * An unknown code gives UNKNOWN.
     */
    public static DeregisterReason fromCode(int code) {
        // Linear scan of the values. Any code not listed, negative or above 10, gives UNKNOWN.
        for (DeregisterReason reason : DeregisterReason.values()) {
            if (reason.code == code) {
                return reason;
            }
        }
        return UNKNOWN;
    }
}
