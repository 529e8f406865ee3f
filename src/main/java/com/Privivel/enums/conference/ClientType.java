package com.Privivel.enums.conference;

/**
 * Kind of client a contact is logged in with. ParticipantListAdapter shows presence only for
 * ordinals 1 to 6, so those are the real client types and value equals the ordinal; the contact
 * detail reads 1 as the desktop client and 2 to 6 as mobile ones. The names of the mobile kinds
 * only hold their positions.
 */
public enum ClientType {
    /**
     * Through fromCode, code 0 and any code above 6 both end up as Unknown, so neither shows
     * presence.
     */
    Unknown(0),
    Desktop(1),
    Android(2),
    Ios(3),
    AndroidTablet(4),
    IosTablet(5),
    MobileWeb(6);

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
