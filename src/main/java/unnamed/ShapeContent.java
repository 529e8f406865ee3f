/*
 * Supplies a Lottie shape's path, rebuilding it lazily from the current keyframe value and caching
 * it until the animation or an attached trim path reports a change. The constructor registers the
 * shape animation on the layer and listens to it, setContents picks up trim paths, and getPath
 * reads the pathValid flag that onValueChanged clears.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class ShapeContent implements PathProvider, KeyframeAnimation.AnimationListener {
    public final Path path = new Path();
    public final boolean hidden;
    public final LottieDrawable drawable;
    public final KeyframeAnimation<?, Path> shapeAnimation;
    /**
     * False until getPath builds the path; onValueChanged resets it so that the next getPath
     * rebuilds.
     */
    public boolean pathValid;

    public TrimPathGroup trimPathContents = new TrimPathGroup();

    public ShapeContent(LottieDrawable drawable, DrawableState layer, ShapeModel shape) {
        this.hidden = shape.hidden;
        this.drawable = drawable;
        KeyframeAnimation<?, Path> shapeAnimation = shape.shapePath.createAnimation();
        this.shapeAnimation = shapeAnimation;
        layer.addAnimation(shapeAnimation);
        // Listening here makes each keyframe change reach onValueChanged.
        shapeAnimation.listeners.add(this);
    }

    @Override
    public void onValueChanged() {
        // The cache is cleared before invalidating, so any redraw that follows gets a rebuilt
        // path.
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
        // Only contents listed before this shape are scanned, only trim paths of type 1 are kept,
        // and contentsAfter is not read.
        for (int i = 0; i < contentsBefore.size(); i++) {
            final ContentItem content = contentsBefore.get(i);
            if (content instanceof TrimPath) {
                final TrimPath trimPath = (TrimPath) content;
                if (trimPath.type == 1) {
                    trimPathContents.contents.add(trimPath);
                    // Listening to the trim path means a change in its parameters also clears the
                    // cached path.
                    trimPath.listeners.add(this);
                }
            }
        }
    }

    @Override public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape caches and returns the empty, just-reset path.
        if (hidden) {
            pathValid = true;
            return path;
        }

        path.set(shapeAnimation.getValue());
        path.setFillType(Path.FillType.EVEN_ODD);
        // Trimming runs last so it cuts the keyframe path that was just copied in.
        trimPathContents.apply(path);

        pathValid = true;
        return path;
    }
}
