package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * A Lottie content that contributes a path, which fills and strokes draw. (Lottie's own interface
 * of this name is not public.)
 */
public interface PathContent extends Content {
    /**
     * Fills and strokes read this path when they draw.
     */
    Path getPath();
}
