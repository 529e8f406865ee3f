/*
 * Forwards each transition-related operation straight to the matching View method: setting the
 * frame edges, reading and writing transition alpha, setting transition visibility, and mapping a
 * Matrix between local and global coordinates. No state is kept, and the transform calls modify
 * the passed Matrix in place.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionProperties extends ViewTransitionPropertyBase {

  @Override
  public void setLeftTopRightBottom(View object, int left, int top, int right, int bottom) {
    // Sets the frame edges directly without touching layout params, so a later layout pass can
    // overwrite them.
    object.setLeftTopRightBottom(left, top, right, bottom);
  }

  @Override
  public float getTransitionAlpha(View object) {
    return object.getTransitionAlpha();
  }

  @Override
  public void setTransitionAlpha(View object, float alpha) {
    object.setTransitionAlpha(alpha);
  }

  @Override
  public void setTransitionVisibility(View object, int visibility) {
    object.setTransitionVisibility(visibility);
  }

  @Override
  public void transformMatrixToGlobal(View object, Matrix matrix) {
    object.transformMatrixToGlobal(matrix);
  }

  @Override
  public void transformMatrixToLocal(View object, Matrix matrix) {
    object.transformMatrixToLocal(matrix);
  }
}
