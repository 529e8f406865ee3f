package com.Privivel.enums.conference;

/**
 * Result of an invite; the core's code is used as the ordinal (TTSession.onInviteUsersCnf).
 */
public enum CallInviteResult {
    /**
     * The order must not change, since the core's code picks the constant by position.
     */
    UnknownCICR(0),
    OkCICR(1),
    FailedCICR(2);

    public final int value;

    CallInviteResult(int value) {
        this.value = value;
    }
}
