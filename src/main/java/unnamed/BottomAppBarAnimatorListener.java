package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Attached to bottom app bar animations; each start and end updates fields on the bar itself.
 */
public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(bottomAppBar);
        // R is cleared only after w has run on the bar.
        bottomAppBar.R = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Incremented once for every animation start.
        bottomAppBar.W++;
    }
}
