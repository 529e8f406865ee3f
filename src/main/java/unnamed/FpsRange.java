package unnamed;

/**
 * A preview frame-rate range as the camera reports it, in frames per second times 1000 (for
 * example 15000 to 30000). A range whose two ends are the same is a fixed rate.
 */
public final class FpsRange {
    /**
     * Stored as given; nothing here checks that min is not above max.
     */
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "FpsRange(min=" + this.min + ", max=" + this.max + ")";
    }
}
