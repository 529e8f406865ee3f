package unnamed;

import android.graphics.Path;

/**
 * A shape layer's model: whether it is hidden and the animatable path it draws.
 */
public final class ShapeModel {
    public final boolean hidden;
    public final AnimatableValue shapePath;

    public ShapeModel(AnimatableValue shapePath, boolean hidden) {
        // The constructor takes the path before hidden, which is not the order of the fields.
        this.shapePath = shapePath;
        this.hidden = hidden;
    }

    /** A path value that can be animated; each call makes a new animation of it. */
    public interface AnimatableValue {
        /**
         * Each call returns a new animation, so every caller keeps its own.
         */
        KeyframeAnimation<?, Path> createAnimation();
    }
}
