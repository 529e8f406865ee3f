/*
 * Builds a corner as a circular arc whose size scales with the interpolation factor.
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public class ArcShape extends CornerShape {
    public ArcShape() {
        super(4);
    }

    @Override
    public void addCornerArc(ShapePath shapePath, float angle, float radius, float interpolation) {
        shapePath.reset(0.0F, interpolation * radius, 180.0F, 180.0F - angle);
        // The arc's bounding square has a side of twice the scaled radius, so radius 10 at
        // interpolation 0.5 gives a 10 by 10 box at the origin, and the arc starts at its left
        // middle point (0, 5).
        float diameter = interpolation * 2.0F * radius;
        shapePath.addArc(0.0F, 0.0F, diameter, diameter, 180.0F, angle);
    }
}
