package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.view.View;

import com.brisarex.amedia.AMediaController;

/**
 * Ends the fade-out of a media controller's wrapper: when the fade runs to its end the wrapper
 * becomes INVISIBLE, the state the controller's show() fades in from. The layout transition is
 * paused around that change so it doesn't animate the wrapper a second time.
 */
public class HideAnimationListener extends AnimatorListenerAdapter {
    public final AMediaController controller;
    public final View view;
    public final LayoutTransition transition;
    /**
     * Set on cancel because onAnimationEnd still runs after a cancel.
     */
    public boolean canceled = false;

    public HideAnimationListener(AMediaController controller, View view, LayoutTransition transition) {
        this.controller = controller;
        this.view = view;
        this.transition = transition;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A canceled fade must not hide the wrapper.
        if (canceled)
            return;
        // Shown again while fading out (show() leaves a visible wrapper alone): stay on screen.
        if (controller.isShowing()) {
            // The fade left alpha partway down; restore it to fully opaque.
            view.setAlpha(1f);
            return;
        }
        // The transition may be null; the wrapper is then hidden directly.
        if (transition != null)
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        view.setVisibility(View.INVISIBLE);
        if (transition != null)
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
    }
}
