package unnamed;

/**
 * A size along one axis, in pixels.
 */
public final class Dimension {
    /**
     * Pixels, not density-independent units.
     */
    public final int value;

    public Dimension(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
