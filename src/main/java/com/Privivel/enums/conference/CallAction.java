package com.Privivel.enums.conference;

/**
 * How a call ends. Values are single bits so the core can combine reasons in one int, read back
 * through FlagEHangupReason; HangUp is 0, a plain hangup with no particular reason.
 */
public enum CallAction {
    /**
     * Each new reason needs its own unused bit; a value with several bits would match hasFlag only
     * when all of them are set.
     */
    HangUp          (0x0000),
    Reject          (0x0001),
    Busy            (0x0002),
    NoAnswer        (0x0004),
    NoSoundDevice   (0x0008),
    SecuringTimedOut(0x0010),
    Failed          (0x0020);

    public final int value;

    CallAction(int value) {
        this.value = value;
    }
}
