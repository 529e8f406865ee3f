/*
 * Hides the end icon of the text input layout held by the given ClearTextEndIcon once the
 * animation it listens to ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconHideListener extends AnimatorListenerAdapter {
    public final ClearTextEndIcon endLayout;

    public EndIconHideListener(ClearTextEndIcon endLayout) {
        this.endLayout = endLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endLayout.textInputLayout.setEndIconVisible(false);
    }
}
