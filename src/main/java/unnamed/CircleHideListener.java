package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Privivel.ui.gfx.shapes.CircleImageView;

/**
 * Follows the hide animation of a CircleImageView: when it runs to its end the view becomes
 * INVISIBLE and DETACHED, from where show() can start again; the hardware layer is dropped. A
 * cancelled hide (a show took over) leaves view and state to the show.
 */
public class CircleHideListener extends AnimatorListenerAdapter {
    public final CircleImageView circle;
    public boolean cancelled = false;

    public CircleHideListener(CircleImageView circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reset on each start, because the same listener may follow several runs.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The hardware layer is dropped even when the hide is cancelled, since the animation is
        // over either way.
        CircleImageView.applyHardwareLayer(circle, false);
        // After a cancel, the show that took over owns the visibility and the state.
        if (!cancelled) {
            circle.setVisibility(CircleImageView.INVISIBLE);
            // CircleImageView.DETACHED
            circle.state = 1;
        }
    }
}
