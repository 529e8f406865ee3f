package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

public class CompositePath extends AudioController.PathTransformPart {

    public final List children;
    public final Matrix matrix;

    public CompositePath(AudioController painter, List list, Matrix matrix) {
        super();
        this.children = list;
        this.matrix = matrix;
    }

    /**
     * Children draw with this part's own matrix; the matrix argument is ignored.
     */
    @Override
    public void draw(Matrix matrix, ShapeState state, int num, Canvas canvas) {
        // The list is cast unchecked, so a child of another type fails only here.
        for (AudioController.PathTransformPart child : (List<AudioController.PathTransformPart>) children) {
            child.draw(this.matrix, state, num, canvas);
        }
    }
}
