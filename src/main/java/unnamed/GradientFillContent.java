/*
 * Draws the combined path of the PathContent items that follow this content in a layer. The path
 * is filled with a linear or radial shader built from four keyframe animations: gradient colors,
 * opacity, start point and end point. Each animation reports its changes here, which invalidates
 * the drawable. Shaders are kept in two LRU caches of size 10, keyed by the rounded progress of
 * the point and color animations, so redraws in the same progress bucket reuse a shader. Value
 * callbacks can replace opacity, add a color filter or override the gradient colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LruCache;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientFill;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a path with a linear or radial gradient.
 */
public class GradientFillContent
        implements DrawingContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {

    // Gradients cached by a key computed from the animation progress.
    public final LruCache<Long, LinearGradient> linearGradientCache = new LruCache<>(10);
    /**
     * Radial shaders have their own cache, so a linear and a radial shader with the same key never
     * collide.
     */
    public final LruCache<Long, RadialGradient> radialGradientCache = new LruCache<>(10);
    public final Path path = new Path();
    public final Paint paint = new LPaint(1);

    public final String name;
    public final boolean hidden;
    /**
     * Filled by setContents and read by getBounds and draw; its paths are merged into path on each
     * of those calls.
     */
    public final List<PathContent> pathContents = new ArrayList<>();
    public final BaseLayer layer;
    public final BaseKeyframeAnimation<GradientColor, GradientColor> gradientColor;
    public final BaseKeyframeAnimation<Integer, Integer> opacity;
    public final BaseKeyframeAnimation<PointF, PointF> startPoint;
    public final BaseKeyframeAnimation<PointF, PointF> endPoint;
    /**
     * Null until a COLOR_FILTER callback is set; draw applies its value to the paint.
     */
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    /**
     * When set, its Integer[] value replaces the gradient's colors in resolveColors.
     */
    public ValueCallbackKeyframeAnimation colorFilterOverride;
    public final LottieDrawable drawable;
    public final GradientType gradientType;
    /**
     * Number of cache buckets per animation: progress from 0 to 1 is scaled by this value and
     * rounded.
     */
    public final int cacheSteps;

    public final RectF bounds = new RectF();

    public GradientFillContent(
            LottieDrawable drawable, BaseLayer layer, GradientFill fill) {
        this.layer = layer;
        name = fill.getName();
        hidden = fill.isHidden();
        this.drawable = drawable;
        gradientType = fill.getGradientType();
        path.setFillType(fill.getFillType());
        // Duration in frames divided by 32 and truncated. For example, 320 frames gives 10 steps.
        // Anything under 32 frames gives 0, which makes every cache key 17, so one shader per type
        // is reused for the whole animation.
        cacheSteps = (int) (drawable.getComposition().getDurationFrames() / 32f);

        gradientColor = fill.getGradientColor().createAnimation();
        // Each animation is both listened to and added to the layer; the same pattern repeats for
        // opacity, the start point and the end point.
        gradientColor.addUpdateListener(this);
        layer.addAnimation(gradientColor);

        opacity = fill.getOpacity().createAnimation();
        opacity.addUpdateListener(this);
        layer.addAnimation(opacity);

        startPoint = fill.getStartPoint().createAnimation();
        startPoint.addUpdateListener(this);
        layer.addAnimation(startPoint);

        endPoint = fill.getEndPoint().createAnimation();
        endPoint.addUpdateListener(this);
        layer.addAnimation(endPoint);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The path is rebuilt from scratch with each child path transformed by parentMatrix, so
        // the bounds are in parent coordinates.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }
        // Passing false lets computeBounds use the path's control points rather than the exact
        // curve.
        path.computeBounds(outBounds, false);
        // Add padding to account for rounding errors.
        outBounds.set(
                outBounds.left - 1f,
                outBounds.top - 1f,
                outBounds.right + 1f,
                outBounds.bottom + 1f);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onValueChanged() {
        // Any animation change, value callbacks included, schedules a redraw of the whole
        // drawable.
        drawable.invalidateSelf();
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // Properties are matched by identity against the DefaultValues constants; any other
        // property is ignored.
        if (property == DefaultValues.INT_4) {
            opacity.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == DefaultValues.COLOR_FILTER) {
            // The previous color filter animation is removed from the layer before being replaced,
            // so only the newest one stays registered.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            // A null callback clears the field. Because draw sets a filter only when one exists,
            // the paint then keeps whatever filter it last had.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>) callback, null);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == DefaultValues.EMPTY_INTEGERS) {
            if (colorFilterOverride != null) {
                layer.removeAnimation(colorFilterOverride);
            }

            // A null callback removes the override, so resolveColors returns the gradient's own
            // colors again.
            if (callback == null) {
                colorFilterOverride = null;
            } else {
                colorFilterOverride = new ValueCallbackKeyframeAnimation<>(callback, null);
                colorFilterOverride.addUpdateListener(this);
                layer.addAnimation(colorFilterOverride);
            }
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only the contents after this one are scanned, and any PathContent found is appended to
        // the existing list.
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
            }
        }
    }

    /**
     * With an override set, the colors come from it. An input array of equal length is overwritten
     * in place and returned; otherwise a new array is made. For example, 2 gradient colors and 3
     * override colors yield a new 3-element array. Without an override the input is returned
     * unchanged.
     */
    public final int[] resolveColors(int[] mutableColors) {
        if (colorFilterOverride != null) {
            Integer[] overrideColors = (Integer[]) colorFilterOverride.getValue();
            if (mutableColors.length == overrideColors.length) {
                for (int i = 0; i < mutableColors.length; i++) {
                    mutableColors[i] = overrideColors[i];
                }
            } else {
                mutableColors = new int[overrideColors.length];
                for (int i = 0; i < overrideColors.length; i++) {
                    mutableColors[i] = overrideColors[i];
                }
            }
        }
        return mutableColors;
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden fill draws nothing and leaves the caches untouched.
        if (hidden) {
            return;
        }

        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }

        path.computeBounds(bounds, false);

        Shader shader;
        if (gradientType == GradientType.LINEAR) {
            // The animation values are read only on a cache miss. On a hit, the cached shader is
            // used even if the values moved within the same progress bucket.
            long gradientHash = computeCacheKey();
            LinearGradient gradient = linearGradientCache.get(gradientHash);
            if (gradient == null) {
                PointF startPoint = this.startPoint.getValue();
                PointF endPoint = this.endPoint.getValue();
                GradientColor gradientColor = this.gradientColor.getValue();
                int[] colors = resolveColors(gradientColor.getColors());
                float[] positions = gradientColor.getPositions();

                gradient =
                        new LinearGradient(
                                startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);

                linearGradientCache.put(gradientHash, gradient);
            }
            shader = gradient;
        } else {
            long gradientHash = computeCacheKey();
            RadialGradient gradient = radialGradientCache.get(gradientHash);
            if (gradient == null) {
                PointF startPoint = this.startPoint.getValue();
                PointF endPoint = this.endPoint.getValue();
                GradientColor gradientColor = this.gradientColor.getValue();
                int[] colors = resolveColors(gradientColor.getColors());
                float[] positions = gradientColor.getPositions();

                float x0 = startPoint.x;
                float y0 = startPoint.y;
                float x1 = endPoint.x;
                float y1 = endPoint.y;
                // The radius is the distance from the start point to the end point: start (0,0)
                // and end (3,4) give 5.
                float r = (float) Math.hypot(x1 - x0, y1 - y0);
                // RadialGradient rejects a radius of zero or less, so coincident points fall back
                // to 0.001.
                if (r <= 0) {
                    r = 0.001f; // Keep the radius positive.
                }
                gradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
                radialGradientCache.put(gradientHash, gradient);
            }
            shader = gradient;
        }

        // The local matrix is set on every draw, cached shaders included, because parentMatrix can
        // differ between draws.
        shader.setLocalMatrix(parentMatrix);
        paint.setShader(shader);

        BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation = this.colorFilterAnimation;
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // Alpha combines the parent alpha (0 to 255) with the opacity (0 to 100). Parent 255 and
        // opacity 50 give 1 * 50 / 100 * 255 = 127.5, truncated to 127, then clamped to 0..255.
        float opacity = (float) parentAlpha / 255f;
        int alpha = (int) (this.opacity.getValue() * opacity / 100f * 255);
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));

        canvas.drawPath(path, paint);

        L.beginSection("GradientFillContent#draw");
    }

    /**
     * Multiplies 17 by 31 and by each nonzero rounded progress in turn; a zero progress is
     * skipped. With cacheSteps 10 and progresses 0.5, 0 and 0.2: 17 * 31 * 5 = 2635, then 2635 *
     * 31 * 2 = 163370. The int result is widened to a long when used as a cache key.
     */
    public final int computeCacheKey() {
        int startPointProgress = Math.round(startPoint.getProgress() * cacheSteps);
        int endPointProgress = Math.round(endPoint.getProgress() * cacheSteps);
        int colorProgress = Math.round(gradientColor.getProgress() * cacheSteps);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }
}
