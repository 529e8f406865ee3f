/*
 * Corner treatment that draws the corner as one straight segment between two points, both at
 * distance size × interpolation from the corner origin.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcEdgeTreatment extends CornerTreatment {
    public ArcEdgeTreatment() {
        super();
    }

    @Override
    public void getCornerPath(ShapePath path, float angle, float interpolation, float size) {
        double sinAngle = Math.sin(Math.toRadians(angle));
        // sin(90° − angle) equals cos(angle), so with r = size·interpolation and angle 90 the
        // segment runs from (0, r) to (r, 0).
        double sinComplement = Math.sin(Math.toRadians(90.0F - angle));
        path.reset(0.0F, size * interpolation, 180.0F, 180.0F - angle);
        path.lineTo((float) (sinAngle * size * interpolation), (float) (sinComplement * size * interpolation));
    }


}
