/*
 * Defines single-bit message status flags that are OR-ed into one int mask; Unknown is 0, the
 * empty mask, and a hasFlag test against it always succeeds.
 */
package com.Privivel.enums.messages;

public enum MessageStatusFlag {
                    Unknown                (0x0000),
                    Sent                   (0x0001),
                    DeliveredToAll         (0x0002),
                    ReadByAll              (0x0004),
                    DeliveredToMeNotFirstTime(0x0008),
                    ReadByMe               (0x0010),
                    Expired                (0x0020),
                    UnableToDeliverToAll   (0x0040);

    public final int value;

    MessageStatusFlag(int value) {
        this.value = value;
    }
}
