package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Privivel.ui.gfx.shapes.CircleImageView;

/**
 * Follows the show animation of a CircleImageView: the view becomes visible when it starts and
 * SHOWN when it runs to its end; the hardware layer used while animating is dropped then. A
 * cancelled show (a hide took over) leaves the state to the hide.
 */
public class CircleShowListener extends AnimatorListenerAdapter {
    public final CircleImageView circle;
    public boolean cancelled = false;

    public CircleShowListener(CircleImageView circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reset on each start, because the same listener may follow several runs.
        cancelled = false;
        // Made visible at the start, so the show animation can be seen from its first frame.
        circle.setVisibility(CircleImageView.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The hardware layer is dropped even when the show is cancelled, since the animation is
        // over either way.
        CircleImageView.applyHardwareLayer(circle, false);
        if (!cancelled) {
            // CircleImageView.SHOWN
            circle.state = 3;
        }
    }
}
