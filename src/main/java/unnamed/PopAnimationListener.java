package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the view to the animated value (an int in pixels) while the animator runs, so a
 * participant cube's view grows or shrinks: the width always, the height too (a square) unless
 * the height wraps the content, as a name label's does.
 */
public class PopAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public PopAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce ints (ofInt); a float animator would fail this cast.
        int size = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left unsized for this frame.
        if (params != null) {
            params.width = size;
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = size;
            }
            // Setting the params again requests a layout, so the new size shows on screen.
            view.setLayoutParams(params);
        }
    }
}
