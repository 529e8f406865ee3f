package unnamed;

/**
 * Why renaming a session failed; the core's code is used as the ordinal.
 */
public enum SessionNameError {
    /**
     * The only constant, with ordinal 0, so other core codes have no constant here.
     */
    Unknown
}
