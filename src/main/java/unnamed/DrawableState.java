package unnamed;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing layer of an animated drawable: the animations it runs, and the in/out animation that
 * decides whether the layer shows; complete is true while that animation is at its end, and each
 * change of it redraws the drawable.
 */
public class DrawableState {
    public final Drawable drawable;
    public final List<KeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public final KeyframeAnimation<?, ?> animation;
    public boolean complete;

    public DrawableState(Drawable drawable, KeyframeAnimation<?, ?> animation) {
        this.drawable = drawable;
        this.animation = animation;
        // Without an in/out animation, the layer always shows.
        if (animation == null) {
            complete = true;
            return;
        }
        // Starts complete only when the animation's progress is exactly 1.
        complete = animation.getProgress() == 1.0F;
        // The callback updates complete on progress changes and redraws the drawable.
        animation.listeners.add(new ProgressDrawableCallback(this));
        // The in/out animation is also kept in animations, alongside the layer's others.
        addAnimation(animation);
    }

    public void addAnimation(KeyframeAnimation<?, ?> newAnimation) {
        // Null is ignored, so animations never holds null.
        if (newAnimation != null) {
            animations.add(newAnimation);
        }
    }
}
