package com.Privivel.enums.conference;

/**
 * What extra data comes with a failed invite: the ordinal is the core's code, and UiHelper shows
 * a GSM call offer for 1 and an SMS-sent notice for 2.
 */
public enum UserDataTypes {
    /**
     * The order must not change: UiHelper acts on ordinals 1 and 2.
     */
    Unknown(0),
    GsmPhoneNumber(1),
    SmsNotificationSent(2);

    public final int value;

    UserDataTypes(int value) {
        this.value = value;
    }
}
