package com.Privivel.enums.conference;

/**
 * A single user or a group session. Contact.isGroup counts every type but PttUser, Unknown
 * included, as a group.
 */
public enum ContactType {
    Unknown(0),
    PttUser(1),
    PttGroup(2);

    public final int value;

    ContactType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static ContactType fromCode(int code) {
        for (ContactType type : ContactType.values()) {
            if (type.value == code) {
                return type;
            }
        }
        // So an unrecognised code also counts as a group in Contact.isGroup.
        return Unknown;
    }
}
