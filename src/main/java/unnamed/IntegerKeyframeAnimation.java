/*
 * Interpolates integer keyframe values linearly, letting a value callback supply the result first
 * when one is set.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation {

    public IntegerKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public Object getValue(Keyframe keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }

    /**
     * Returns the value between {@link Keyframe#startValue} and {@link Keyframe#endValue}
     */
    public int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // A missing endpoint is an error, and it is checked before the callback so the callback
        // cannot hide it.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            Integer value = (Integer) valueCallback.getValueInternal(
                    keyframe.startFrame,
                    keyframe.endFrame,
                    keyframe.startValue,
                    keyframe.endValue,
                    keyframeProgress,
                    getLinearCurrentKeyframeProgress(),
                    progress);
            // A null result from the callback falls through to the normal interpolation.
            if (value != null) {
                return value;
            }
        }

        // While the cached field equals 784923401, it is filled once from the keyframe's value;
        // later calls reuse the cached field.
        if (keyframe.cachedStartValue == 784923401) {
            keyframe.cachedStartValue = keyframe.startValue;
        }
        int startValue = keyframe.cachedStartValue;
        if (keyframe.cachedEndValue == 784923401) {
            keyframe.cachedEndValue = keyframe.endValue;
        }
        int endValue = keyframe.cachedEndValue;

        final PointF stackPoint = MiscUtils.POINT;
        // The cast truncates toward zero: start 10, end 13 and progress 0.5 give 11.5, which is
        // returned as 11.
        return (int) (startValue + keyframeProgress * (endValue - startValue));
    }


}
