package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

/**
 * Draws one layer of a Lottie animation for its drawable.
 */
public abstract class RendererBase {
    public final LottieDrawable lottieDrawable;
    public final Layer layerModel;
    /** The matrix the last bounds were computed with. */
    public final Matrix boundsMatrix = new Matrix();

    public RendererBase(LottieDrawable lottieDrawable, Layer layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /** Draws the layer with the given transform and alpha (0 to 255). */
    public abstract void draw(Canvas canvas, Matrix parentMatrix, int alpha);

    /** Starts the layer's bounds empty and keeps the parent matrix they are computed in. */
    public void computeBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        // Overrides that call this start from an empty rectangle at the origin.
        bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
        // This copies the matrix values, so later changes to parentMatrix do not reach
        // boundsMatrix.
        boundsMatrix.set(parentMatrix);
    }
}
