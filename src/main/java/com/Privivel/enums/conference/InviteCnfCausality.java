package com.Privivel.enums.conference;

/**
 * Why an invite failed. TTSession looks the core's code up by code, and UiHelper switches on
 * ordinal(), so code equals the ordinal and the order must not change. InvalidInvitee,
 * ServerError and RequestTimeout only hold their positions: the app shows the general failure
 * text for them.
 */
public enum InviteCnfCausality {
    UnknownCICC(0),
    MaxUsersLimitReached(1),
    CallAlreadyExist(2),
    NoCallToJoin(3),
    SessionNotExist(4),
    InvalidInvitee(5),
    NoOneToInvite(6),
    NoPrivileges(7),
    OperationNotAllowed(8),
    ServerError(9),
    RequestTimeout(10),
    /**
     * New causes go after this one; inserting earlier shifts the ordinals UiHelper switches on.
     */
    NoInternetConnection(11);

    public final int code;

    InviteCnfCausality(int code) {
        this.code = code;
    }
}
