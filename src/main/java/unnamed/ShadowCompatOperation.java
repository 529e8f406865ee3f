package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * One part of a shape path's outline that draws its own compat shadow, placed by the given
 * matrix.
 */
public abstract class ShadowCompatOperation {
    /**
     * shadowRenderer supplies the shadow paint, and matrix places this part on the canvas.
     */
    public abstract void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
}
