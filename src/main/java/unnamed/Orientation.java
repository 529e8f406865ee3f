package unnamed;

/**
 * A rotation of the camera sensor, device or screen in degrees clockwise: 0, 90, 180 or 270.
 * Two orientations are equal when their degrees are.
 */
public final class Orientation {
    public final int degrees;

    public Orientation(int degrees) {
        this.degrees = degrees;
    }

    @Override
    public boolean equals(Object other) {
        // Compares degrees only, so 360 and 0 are different orientations.
        return other instanceof Orientation && ((Orientation) other).degrees == degrees;
    }

    @Override
    public int hashCode() {
        // Equal degrees give equal hashes, as equals requires.
        return degrees;
    }

    @Override
    public String toString() {
        return "Orientation(degrees=" + degrees + ")";
    }
}
