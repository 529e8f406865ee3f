package com.Privivel.enums.conference;

/**
 * State of a call. value equals the ordinal: AudioModeUpdater, CallController and CallFragment
 * switch on ordinal(), so the order must not change.
 */
public enum CallState {
    /**
     * Appending is fine; inserting or reordering shifts the ordinals the switches depend on.
     */
    Unknown(0),
    OutgoingBuilding(1),
    OutgoingRinging(2),
    OutgoingSecuring(3),
    IncommingRinging(4),
    IncommingSecuring(5),
    InCall(6),
    OnHold(7),
    NotInCall(8),
    Reconnecting(9);

    public final int value;

    CallState(int value) {
        this.value = value;
    }

    /**
     * Maps the core's call state code; an unknown code gives Unknown.
     */
    public static CallState fromCode(int code) {
        for (CallState state : CallState.values()) {
            if (state.value == code) {
                return state;
            }
        }
        // Example: code 12 gives Unknown, just as code 0 does.
        return Unknown;
    }
}
