package unnamed;

/**
 * Helpers for enum values the code keeps as plain ints numbered from 1 in declaration order, such
 * as CallActivity's pending action (1 none, 2 answer, 3 resume) and the levels of a group
 * privilege (1 no one, 2 all users, 3 admins only).
 */
public final class PrivilegeUtils {

    private static final int NOONE = 1;
    private static final int ALL_USERS = 2;
    private static final int ADMINS_ONLY = 3;

    /**
     * The 0-based position of such a value, e.g. 2 gives 1.
     */
    public static int ordinalOf(int value) {
        // No range check: 0 gives -1.
        return value - 1;
    }

    /**
     * The privilege levels in declaration order.
     */
    public static int[] values() {
        // A new array on every call, so callers may change it.
        return new int[]{NOONE, ALL_USERS, ADMINS_ONLY};
    }

    /**
     * The value the server uses for a privilege level (0 no one, 1 all users, 2 admins only), as in
     * the system text of a privilege-changed message.
     */
    public static int getValue(int privilege) {
        // Each server value is one below the local one, e.g. ADMINS_ONLY (3) gives 2.
        switch (privilege) {
            case NOONE:
                return 0;
            case ALL_USERS:
                return 1;
            case ADMINS_ONLY:
                return 2;
        }
        // Any other value, 0 included, throws.
        throw new IllegalArgumentException("Unknown privilege " + privilege);
    }
}
