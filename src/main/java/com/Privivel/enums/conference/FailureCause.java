package com.Privivel.enums.conference;

/**
 * Why leaving or deleting a group session failed (onLeaveSession, events 908 and 910).
 */
public enum FailureCause {
    Unknown(0),
    NoPrivileges(1),
    LastAdminCantLeave(2);

    public final int code;

    FailureCause(int code) {
        this.code = code;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static FailureCause fromValue(int code) {
        // Lookup is by code, not by ordinal, so a code with no constant falls through to Unknown.
        for (FailureCause cause : FailureCause.values()) {
            if (cause.code == code) {
                return cause;
            }
        }
        return Unknown;
    }
}
