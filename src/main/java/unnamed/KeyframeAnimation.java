package unnamed;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An animated value made of keyframes. progress (0 to 1) runs from the first keyframe's start
 * frame to the last one's end frame; getValue gives the value of the keyframe at that point.
 * Listeners are told when the value changes; a value callback may replace the computed values.
 *
 * @param <K> the keyframes' value type
 * @param <A> the animated value type
 */
public abstract class KeyframeAnimation<K, A> {
    public final List<AnimationListener> listeners = new ArrayList<>(1);
    public final List<? extends Keyframe<K>> keyframes;
    public float progress = 0f;
    public LottieValueCallback<A> valueCallback;

    public KeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        // A null list becomes empty so the frame and progress getters return 0; getCurrentKeyframe
        // and getValue still throw.
        this.keyframes = keyframes != null ? keyframes : Collections.<Keyframe<K>>emptyList();
    }

    public float getProgress() {
        return progress;
    }

    /** The frame that progress stands for. */
    public float getCurrentFrame() {
        if (keyframes.isEmpty()) {
            return 0f;
        }
        float startFrame = keyframes.get(0).startFrame;
        Keyframe<K> last = keyframes.get(keyframes.size() - 1);
        // A last keyframe without an end frame ends the range at its start, so progress 1 lands on
        // that start.
        float endFrame = last.endFrame != null ? last.endFrame : last.startFrame;
        // Keyframes spanning frames 10 to 30 at progress 0.25 give frame 15.
        return startFrame + progress * (endFrame - startFrame);
    }

    /** The keyframe whose frame range holds the current frame, else the nearest end one. */
    public Keyframe<K> getCurrentKeyframe() {
        if (keyframes.isEmpty()) {
            throw new IllegalStateException("No keyframes.");
        }
        float frame = getCurrentFrame();
        for (Keyframe<K> keyframe : keyframes) {
            // An open-ended keyframe holds every frame from its start on.
            float end = keyframe.endFrame != null ? keyframe.endFrame : Float.MAX_VALUE;
            // Start is inclusive and end exclusive, so a boundary frame belongs to the later
            // keyframe.
            if (frame >= keyframe.startFrame && frame < end) {
                return keyframe;
            }
        }
        // Frames outside every range clamp to the first or last keyframe.
        return frame < keyframes.get(0).startFrame ? keyframes.get(0) : keyframes.get(keyframes.size() - 1);
    }

    /** How far (0 to 1) the current frame lies within the current keyframe, without easing. */
    public float getLinearCurrentKeyframeProgress() {
        if (keyframes.isEmpty()) {
            return 0f;
        }
        Keyframe<K> keyframe = getCurrentKeyframe();
        // An open end or a zero-length range stays at the start value and avoids dividing by zero.
        if (keyframe.endFrame == null || keyframe.endFrame <= keyframe.startFrame) {
            return 0f;
        }
        float value = (getCurrentFrame() - keyframe.startFrame) / (keyframe.endFrame - keyframe.startFrame);
        // Frame 15 in a 10 to 20 keyframe gives 0.5; a fallback keyframe lying wholly before or
        // after the frame is clamped to 0 or 1.
        return Math.max(0f, Math.min(1f, value));
    }

    public A getValue() {
        return getValue(getCurrentKeyframe(), getLinearCurrentKeyframeProgress());
    }

    /** The value within keyframe at keyframeProgress (0 to 1). */
    public abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);

    /**
     * Told whenever the animation's value changes.
     */
    public interface AnimationListener {
        void onValueChanged();
    }
}
