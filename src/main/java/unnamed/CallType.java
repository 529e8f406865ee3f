package unnamed;

/**
 * A one-to-one call or a conference.
 */
public enum CallType {
    Unknown(0),
    Call(1),
    Conference(2);

    /**
     * The code TTSession reports as the session type; fromCode maps it back.
     */
    public final int value;

    CallType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static CallType fromCode(int code) {
        for (CallType type : CallType.values()) {
            if (type.value == code) {
                return type;
            }
        }
        return Unknown;
    }
}
