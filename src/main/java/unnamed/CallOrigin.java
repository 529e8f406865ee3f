package unnamed;

/**
 * How a call session came about. value equals the ordinal: TTSession ends the session on a failed
 * invite for NewCall and JoinExistingCall (ordinals 2 and 3), and UiHelper names the missing
 * privilege by ordinal (2 MakeCalls; 4 and 5 ManageParticipants).
 */
public enum CallOrigin {
    Unknown(0),
    NewSession(1),
    NewCall(2),
    JoinExistingCall(3),
    InviteToExistingCall(4),
    InviteToExistingSession(5);

    /**
     * Sent to the core as the invite origin by CallSession.start.
     */
    public final int value;

    CallOrigin(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static CallOrigin fromCode(int code) {
        for (CallOrigin origin : CallOrigin.values()) {
            if (origin.value == code) {
                return origin;
            }
        }
        // Codes outside 0..5 give Unknown rather than an exception.
        return Unknown;
    }
}
