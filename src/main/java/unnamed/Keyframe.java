package unnamed;

/**
 * One segment of an animated value: it goes from startValue at startFrame to endValue at
 * endFrame (null for the last keyframe, which holds its value). The cached ints hold the ends
 * once read as ints; 784923401 marks them as not read yet.
 */
public class Keyframe<T> {
    public static final int UNSET_INT = 784923401;

    public final T startValue;
    public T endValue;
    public final float startFrame;
    public Float endFrame;

    public int cachedStartValue = UNSET_INT;
    public int cachedEndValue = UNSET_INT;

    public Keyframe(T startValue, T endValue, float startFrame, Float endFrame) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /** A keyframe that holds one value at every frame. */
    public Keyframe(T value) {
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so frames at or
        // below 0 lie before this keyframe's start.
        this(value, value, Float.MIN_VALUE, Float.MAX_VALUE);
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame
                + ", endFrame=" + endFrame + '}';
    }
}
