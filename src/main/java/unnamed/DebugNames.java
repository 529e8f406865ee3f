package unnamed;

/**
 * Short names for debug output.
 */
public final class DebugNames {
    private DebugNames() {
    }

    /** The identity hash of the object in hex, as in the default toString. */
    public static String hexId(Object object) {
        // Ignores any hashCode override, so two equal objects still get different ids.
        return Integer.toHexString(System.identityHashCode(object));
    }
}
