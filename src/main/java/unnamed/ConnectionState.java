package unnamed;

/**
 * State of the connection to the server. The core's code is used as the ordinal, and
 * CoreCallbackHandler.onConnectionStateChangedCallback switches on it, so the order must not
 * change.
 */
public enum ConnectionState {
    /**
     * Ordinal 0; adding a constant anywhere shifts every later code the core sends.
     */
    eUnknownCS,
    eDisconnectedCS,
    ConnectionCryptReady,
    eStartingShortReconnectCS,
    eStartingLongReconnectCS,
    eConnectionLostCS,
    eReconnectedCS,
    eReconnectFailedCS,
    eLoggedOutCS
}
