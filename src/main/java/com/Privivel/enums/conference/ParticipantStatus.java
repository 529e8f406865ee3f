package com.Privivel.enums.conference;

/**
 * Status of a participant in a session. Values are single bits combined in
 * FlagEUserSessionStatusTypes; Unknown is 0 and cannot be tested with hasFlag.
 */
public enum ParticipantStatus {
    /**
     * A new status needs the next free single bit; toString lists statuses in declaration order.
     */
    Unknown     (0x0000),
    InConference(0x0001),
    InCall      (0x0002),
    CallInviter (0x0004),
    Inviting    (0x0008),
    Ringing     (0x0010),
    Securing    (0x0020),
    Reconnecting(0x0040),
    OnHold      (0x0080),
    Speaking    (0x0100),
    MuteActive  (0x0200);

    public final int code;

    ParticipantStatus(int code) {
        this.code = code;
    }
}
