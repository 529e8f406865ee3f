package com.Privivel.enums.conference;

/**
 * Operation on a group member's role or on a session privilege, sent with changeSessionAdmin;
 * the core reports it back as the ordinal (onChangeSessionAdmin).
 */
public enum SessionRole {
    /**
     * Code equals the ordinal; reordering changes how the value the core reports back is read.
     */
    AddAdmin(0),
    RemoveAdmin(1),
    SetPrivilege(2),
    ClearPrivilege(3);

    public final int code;

    SessionRole(int code) {
        this.code = code;
    }
}
