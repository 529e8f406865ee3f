package com.Privivel.enums.conference;

/**
 * Why a change of session admins failed. The core's reason is used directly as the ordinal
 * (onChangeSessionAdmin, ContactDetailFragment), so code equals the declaration position.
 */
public enum AdminChangeFailure {
    /**
     * Keep this order: the core's reason picks the constant by its position.
     */
    Unknown(0),
    NoPrivileges(1),
    LastAdminCantLeave(2);

    public final int code;

    AdminChangeFailure(int code) {
        this.code = code;
    }
}
