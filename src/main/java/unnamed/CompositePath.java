/*
 * Shadow-drawing operation that groups other operations and draws each of them in list order. It
 * always passes its own stored matrix to them and ignores the matrix given to draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;
import com.google.android.material.shape.ShapePath;

import java.util.List;

public class CompositePath extends ShadowCompatOperation {

    public final List children;
    public final Matrix matrix;

    public CompositePath(ShapePath painter, List list, Matrix matrix) {
        super();
        this.children = list;
        this.matrix = matrix;
    }

    @Override
    public void draw(Matrix matrix, ShadowRenderer state, int num, Canvas canvas) {
        // The list is raw, so any element that is not a ShadowCompatOperation fails here with a
        // ClassCastException.
        for (ShadowCompatOperation child : (List<ShadowCompatOperation>) children) {
            child.draw(this.matrix, state, num, canvas);
        }
    }
}
