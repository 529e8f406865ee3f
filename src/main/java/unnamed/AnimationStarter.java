package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts a frame animation when run; AnimatedImageView posts it with a random delay.
 */
public class AnimationStarter implements Runnable {
    public final AnimationDrawable animation;

    public AnimationStarter(AnimationDrawable animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        // Runs when the delayed post fires. AnimationDrawable.start does nothing while the
        // animation is already running.
        animation.start();
    }
}
