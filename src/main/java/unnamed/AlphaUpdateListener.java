package unnamed;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The owning text field helper whose c_3 view is faded.
     */
    public final com.google.android.material.textfield.a owner;

    public AlphaUpdateListener(com.google.android.material.textfield.a owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must be a float animator; the cast fails for other value types.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        this.owner.c_3.setAlpha(alpha);
    }

}
