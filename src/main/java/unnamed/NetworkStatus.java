/*
 * Immutable snapshot of the active network as the network tracker reports it; equality covers both
 * flags, so two readings with the same flags compare equal.
 */
package unnamed;

/**
 * The state of the active network: whether there is one and whether it is metered.
 */
public final class NetworkStatus {
    public final boolean connected;
    public final boolean metered;

    public NetworkStatus(boolean connected, boolean metered) {
        this.connected = connected;
        this.metered = metered;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus other = (NetworkStatus) o;
        return connected == other.connected && metered == other.metered;
    }

    @Override
    public int hashCode() {
        // Distinct for all four flag pairs, 0, 1, 31 and 32; e.g. connected but not metered gives
        // 1 * 31 + 0 = 31.
        return (connected ? 1 : 0) * 31 + (metered ? 1 : 0);
    }

    @Override
    public String toString() {
        return "[ Connected=" + connected + " Metered=" + metered + " ]";
    }
}
