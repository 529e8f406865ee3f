/*
 * Maps integer session event codes to constants; fromValue turns a received code back into its
 * constant.
 */
package com.Privivel.enums.messages;

public enum SessionEventType {
    Unknown                 (0),
    Inbox                   (1),
    Outbox                  (2),
    OutboxUnableToSend      (3),
    UserAdded               (4),
    UserRemoved             (5),
    NameChanged             (6),
    SessionCreated          (7),
    TalkModeChanged         (8),
    SessionDeleted          (9),
    AdminAdded              (10),
    AdminRemoved            (11),
    PrvlgChangedName        (12),
    PrvlgChangeTalkMode     (13),
    PrvlgManageParticipants (14),
    PrvlgMakeCalls          (15),
    PrvlgSendMessages       (16),
    PrvlgMuteParticipant    (17),
    /**
     * The Unsend codes sit in a separate 0x1000 range, clear of the 0 to 17 sequence above.
     */
    Unsend                  (0x00001000),
    UnsendFailed            (0x00001001);

    public final int value;

    SessionEventType(int value) {
        this.value = value;
    }

    /**
     * Scans all constants linearly; a code matching none, such as 18, yields Unknown, while 0x1001
     * yields UnsendFailed.
     */
    public static SessionEventType fromValue(int value) {
        for (SessionEventType type : SessionEventType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Unknown;
    }
}
