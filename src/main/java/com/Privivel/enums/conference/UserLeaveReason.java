package com.Privivel.enums.conference;

/**
 * Why a user left a session; the core's code is used as the ordinal and only logged.
 */
public enum UserLeaveReason {
    /**
     * The only constant, so 0 is the only ordinal it covers.
     */
    Unknown
}
