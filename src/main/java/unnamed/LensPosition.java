package unnamed;

/**
 * Which way a camera faces.
 */
public enum LensPosition {
    /**
     * valueOf needs "Back" or "Front" exactly as written here.
     */
    Back,
    Front
}
