package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/**
 * View properties that transitions change, done through the view's plain properties; subclasses
 * for newer platforms use the view's own transition methods instead.
 */
public class ViewTransitionPropertyBase {

    public void setLeftTopRightBottom(View object, int left, int top, int right, int bottom) {
        object.setLeft(left);
        object.setTop(top);
        object.setRight(right);
        object.setBottom(bottom);
    }

    public float getTransitionAlpha(View object) {
        return object.getAlpha();
    }

    public void setTransitionAlpha(View object, float alpha) {
        object.setAlpha(alpha);
    }

    public void setTransitionVisibility(View object, int visibility) {
        object.setVisibility(visibility);
    }

    /** Turns matrix from the view's coordinates into the window's, through all its parents. */
    public void transformMatrixToGlobal(View object, Matrix matrix) {
        ViewParent parent = object.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            // The parent's chain goes in first. Because later steps are pre-operations, a point is
            // mapped by the view's own matrix first, then its offset, then the parent's scroll and
            // upward.
            transformMatrixToGlobal(parentView, matrix);
            // Scrolled content moves children up and left, hence the negated scroll.
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(object.getLeft(), object.getTop());
        Matrix viewMatrix = object.getMatrix();
        // The identity changes nothing, so it is left out.
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /** Turns matrix from the window's coordinates into the view's, through all its parents. */
    public void transformMatrixToLocal(View object, Matrix matrix) {
        ViewParent parent = object.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            // This is the inverse of transformMatrixToGlobal: the same walk, with post-operations
            // and opposite signs, so the window-to-view steps apply parent first.
            transformMatrixToLocal(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-object.getLeft(), -object.getTop());
        Matrix viewMatrix = object.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverted = new Matrix();
            // A matrix that cannot be inverted, such as scale 0, is left out; the result then
            // lacks the view's own transform.
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }
}
