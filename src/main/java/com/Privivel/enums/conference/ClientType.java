package com.Privivel.enums.conference;

/**
 * Kind of client a contact is logged in with. ParticipantListAdapter shows presence only for
 * ordinals 1 to 6, so those are the real client types and value equals the ordinal.
 */
public enum ClientType {
    Unknown(0),
    Android(1),
    Ios(2),
    Windows(3),
    MacOs(4),
    Linux(5),
    Web(6);

    public final int value;

    ClientType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static ClientType fromCode(int code) {
        for (ClientType type : ClientType.values()) {
            if (type.value == code) {
                return type;
            }
        }
        return Unknown;
    }
}
