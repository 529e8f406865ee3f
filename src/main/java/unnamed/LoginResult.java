package unnamed;

/**
 * Result of a login; the core's code is used as the ordinal, so code equals it.
 */
public enum LoginResult {
    /**
     * Each code must equal the constant's ordinal(), so new constants go at the end with the next
     * code.
     */
    eUnknownLPR(0),
    eOkLPR(1),
    eFailedLPR(2);

    public final int code;

    LoginResult(int code) {
        this.code = code;
    }
}
