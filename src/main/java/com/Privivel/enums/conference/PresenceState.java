package com.Privivel.enums.conference;

/**
 * Presence a user sets for others to see.
 */
public enum PresenceState {
    UnknownPST(0),
    OnlinePST(1),
    AwayPST(2),
    DontDisturbPST(3),
    InvisiblePST(4);

    public final int value;

    PresenceState(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UnknownPST.
     */
    public static PresenceState fromCode(int code) {
        for (PresenceState state : PresenceState.values()) {
            if (state.value == code) {
                return state;
            }
        }
        // Example: code 5 gives UnknownPST, the same as a reported 0.
        return UnknownPST;
    }
}
