package unnamed;

import android.graphics.PointF;

/**
 * Shared helpers for keyframe math.
 */
public final class MiscUtils {
    /** A scratch point reused by path computations on the drawing thread. */
    public static final PointF POINT = new PointF();

    /**
     * Private constructor: the class holds only static members.
     */
    private MiscUtils() {
    }
}
