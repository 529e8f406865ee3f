package unnamed;

import com.google.android.material.shape.ShapePath;

/**
 * Draws one corner of a shape into a shape path. type tells the kind of corner.
 */
public abstract class CornerShape {
    /**
     * Set once at construction. This class stores it and never reads it.
     */
    public final int type;

    public CornerShape(int type) {
        this.type = type;
    }

    /**
     * Adds the corner to shapePath. angle is the corner's angle in degrees, radius its size, and
     * interpolation (0 to 1) how far the corner is drawn, 0 giving a sharp corner.
     */
    public abstract void addCornerArc(ShapePath shapePath, float angle, float radius, float interpolation);
}
