package unnamed;

/**
 * Talk mode of a group session. Requesting Unknown asks the core for the current mode; a missing
 * mode in an event reads as 1, the ordinary conference mode.
 */
public enum TalkMode {
    Unknown(0),
    CallTalkMode(1),
    PushToTalkMode(2);

    public final int code;

    TalkMode(int code) {
        this.code = code;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static TalkMode fromCode(int code) {
        for (TalkMode mode : TalkMode.values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        // Codes other than 0, 1 and 2 map to Unknown rather than throwing.
        return Unknown;
    }
}
