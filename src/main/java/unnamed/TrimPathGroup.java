package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim paths that act on one shape, applied one after another, last added first.
 */
public final class TrimPathGroup {
    public final List<TrimPath> contents = new ArrayList<>();

    public void apply(Path path) {
        // Runs from the last added to the first, each trim cutting the path that the one before it
        // left.
        for (int i = contents.size() - 1; i >= 0; i--) {
            TrimPath trimPath = contents.get(i);
            applyTrim(path, trimPath.start, trimPath.end, trimPath.offset);
        }
    }

    /**
     * Keeps the part of the path's first contour between start and end, both shifted by offset
     * and wrapped around the contour's length. A full range (0 to 1) leaves the path as it is;
     * an empty one clears it.
     */
    public static void applyTrim(Path path, float start, float end, float offset) {
        // forceClosed false measures the path as it is drawn; only its first contour is used.
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        // Paths shorter than 1 are left as they are, and so are ranges within 0.01 of the full
        // length.
        if (length < 1f || Math.abs(end - start - 1f) < 0.01f) {
            return;
        }
        // Example: length 100, start 0.2, end 0.5, offset 0.9 gives 110 to 140, and both wrap to
        // 10 to 40.
        float newStart = Math.min(start, end) * length + offset * length;
        float newEnd = Math.max(start, end) * length + offset * length;
        if (newStart >= length && newEnd >= length) {
            newStart = floorMod(newStart, length);
            newEnd = floorMod(newEnd, length);
        }
        if (newStart < 0) {
            newStart = floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = floorMod(newEnd, length);
        }
        // Equal ends leave nothing to draw, so the path is cleared.
        if (newStart == newEnd) {
            path.reset();
            return;
        }
        // A start past the end means the segment crosses the contour's end, so the start moves
        // back by one length.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        Path trimmed = new Path();
        measure.getSegment(newStart, newEnd, trimmed, true);
        // getSegment clamps to the contour, so the part past the end, or before 0, is added from
        // the other side: 80 to 120 of 100 becomes 80 to 100 plus 0 to 20.
        if (newEnd > length) {
            Path wrapped = new Path();
            measure.getSegment(0, newEnd % length, wrapped, true);
            trimmed.addPath(wrapped);
        } else if (newStart < 0) {
            Path wrapped = new Path();
            measure.getSegment(length + newStart, length, wrapped, true);
            trimmed.addPath(wrapped);
        }
        path.set(trimmed);
    }

    private static float floorMod(float value, float modulus) {
        return value - modulus * (float) Math.floor(value / modulus);
    }
}
