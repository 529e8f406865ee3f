package unnamed;

/**
 * Kind of a recents entry. The core's code is used as the ordinal, so value equals it;
 * UiHelper.getRecentCallIcon switches on it (1 incoming, 2 outgoing, 4 missed message, others
 * missed call).
 */
public enum RecentType {
    /**
     * Each value equals its ordinal; keep this order so that lookups by code still work.
     */
    Unknown(0),
    IncomingCall(1),
    OutgoingCall(2),
    MissedCall(3),
    MissedMessage(4);

    public final int value;

    RecentType(int value) {
        this.value = value;
    }
}
