package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Makes the end icon invisible only once the animation ends, which also happens after a cancel.
 */
public class EndIconHideListener extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.a endLayout;

    public EndIconHideListener(com.google.android.material.textfield.a endLayout) {
        this.endLayout = endLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endLayout.a.setEndIconVisible(false);
    }
}
