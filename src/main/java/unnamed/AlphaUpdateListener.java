/*
 * Fades the owner's end icon by copying each animation frame's value into the icon view's alpha.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The owning text field helper whose endIconView is faded.
     */
    public final ClearTextEndIcon owner;

    public AlphaUpdateListener(ClearTextEndIcon owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator produces Float values, as a float ValueAnimator does; any
        // other value type throws ClassCastException.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        this.owner.endIconView.setAlpha(alpha);
    }

}
