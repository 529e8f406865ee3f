package com.Privivel.enums.conference;

/**
 * Whether a contact is connected to the server.
 */
public enum ConnectionStatus {
    UnknownCST(0),
    Online(1),
    Offline(2);

    public final int value;

    ConnectionStatus(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UnknownCST.
     */
    public static ConnectionStatus fromCode(int code) {
        for (ConnectionStatus status : ConnectionStatus.values()) {
            if (status.value == code) {
                return status;
            }
        }
        // Example: code 3 gives UnknownCST, the same as a reported 0.
        return UnknownCST;
    }
}
