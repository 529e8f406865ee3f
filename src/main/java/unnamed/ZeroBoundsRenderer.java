/*
 * Layer renderer that draws nothing and reports empty bounds, so the layer takes no space in
 * bounds calculations.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

public class ZeroBoundsRenderer extends RendererBase {

    public ZeroBoundsRenderer(LottieDrawable host, Layer config) {
        super(host, config);
    }

    @Override
    public void draw(Canvas viewCanvas, Matrix parentMatrix, int alpha) {
        // No drawing
    }

    @Override
    public void computeBounds(RectF bounds, Matrix parentMatrix, boolean isMat) {
        super.computeBounds(bounds, parentMatrix, isMat);
        // Overwrites whatever the base computation wrote, so the result is always an all-zero
        // rectangle.
        bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
