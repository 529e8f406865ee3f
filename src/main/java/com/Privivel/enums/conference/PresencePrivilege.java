package com.Privivel.enums.conference;

/**
 * Privileges in a group session. Values are single bits combined in FlagESessionPrivilegeTypes; a
 * *_Disabled bit set by an admin means no one holds the privilege. None is 0.
 */
public enum PresencePrivilege {
    None                 (0x0000),
    ChangeAdmins         (0x0001),
    ChangeName           (0x0002),
    ChangeTalkMode       (0x0004),
    ManageParticipants   (0x0008),
    MakeCalls            (0x0010),
    /**
     * Each *_Disabled bit sits right after its privilege, but it is a separate bit and is checked
     * separately.
     */
    MakeCalls_Disabled   (0x0020),
    SendMessages         (0x0040),
    SendMessages_Disabled(0x0080),
    MuteParticipant      (0x0100);

    public final int code;

    PresencePrivilege(int code) {
        this.code = code;
    }
}
