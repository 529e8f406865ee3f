/*
 * Keeps the mode-change bookkeeping of the held BottomAppBarAnimations: each animation start
 * increments its animatingModeChangeCounter, and each end runs its end dispatch and then clears
 * its modeAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBarAnimations bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBarAnimations bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottomAppBar.dispatchAnimationEnd();
        // modeAnimator is cleared only after dispatchAnimationEnd has run on the bar.
        bottomAppBar.modeAnimator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bottomAppBar.animatingModeChangeCounter++;
    }
}
