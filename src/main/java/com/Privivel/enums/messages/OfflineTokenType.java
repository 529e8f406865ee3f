/*
 * Lists token kinds; the constructor discards each number, leaving only ordinals.
 */
package com.Privivel.enums.messages;

public enum OfflineTokenType {
    Unknown(0),
    SwTokenType(1),
    HwTokenType(2);

    OfflineTokenType(int i) {
    }
}
