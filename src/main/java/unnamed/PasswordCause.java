package unnamed;

/**
 * Why a password change failed. code equals the ordinal: ChangePasswordFragment switches on
 * ordinal() (1 bad old password, 3 policy not met, 5 lost connection, others the general text).
 */
public enum PasswordCause {
    Unknown(0),
    BadOldPassword(1),
    NotAllowed(2),
    PasswordPolicyNotMet(3),
    ServerError(4),
    LostConnection(5);

    public final int code;

    PasswordCause(int code) {
        this.code = code;
    }

    /**
     * Codes outside the list give null; callers then leave the cause out.
     */
    public static PasswordCause fromCode(int code) {
        // Scans all six values; an unknown code such as 7 returns null.
        for (PasswordCause cause : PasswordCause.values()) {
            if (cause.code == code) {
                return cause;
            }
        }
        return null;
    }
}
