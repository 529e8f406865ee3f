package com.brisarex.amedia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.Privivel.R;

/**
 * Draws an audio file's bytes as a row of bars and colours the bars of the played fraction. The
 * bytes are the file as stored, not decoded samples, so the bars show the file's byte pattern
 * rather than its loudness.
 */
public class AAudioWaveView extends View {
    /** The file's bytes; the owner sets them and then calls invalidate(). */
    public byte[] audioData = null;
    /** Played fraction, 0 to 1. */
    public float progress = 0f;

    /**
     * Both colours come from resources in the constructor; a bar takes the played colour once its
     * midpoint is reached.
     */
    public final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in pixels: at density 2 a bar is 6 px wide with a 2 px gap.
     */
    public final float barWidth;
    public final float barGap;

    /** Bar heights (0 to 1) for levelsData split into levels.length bars. */
    public float[] levels = new float[0];
    /**
     * The array the levels were computed from. It is compared by identity, so new bytes written
     * into the same array keep the old levels.
     */
    public byte[] levelsData = null;

    public AAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 3 * density;
        barGap = 1 * density;
        playedPaint.setColor(context.getResources().getColor(R.color.media_wave_played));
        pendingPaint.setColor(context.getResources().getColor(R.color.media_wave_pending));
    }

    /**
     * Sets the played fraction and redraws. A fraction from a zero duration (NaN) counts as
     * nothing played; values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        if (Float.isNaN(progress))
            progress = 0f;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Averages the byte magnitudes of each bar's share of the data; recomputed only when the data
     * or the number of bars changes.
     */
    public float[] levelsFor(byte[] data, int bars) {
        // Same array and same bar count: the cached levels are reused without looking at the
        // contents.
        if (data == levelsData && levels.length == bars)
            return levels;
        float[] result = new float[bars];
        for (int i = 0; i < bars; i++) {
            // The product is taken as a long so it can't overflow on large files. For 1000 bytes
            // and 3 bars the shares are 0..333, 333..666 and 666..1000.
            int from = (int) ((long) i * data.length / bars);
            int to = (int) ((long) (i + 1) * data.length / bars);
            long sum = 0;
            for (int j = from; j < to; j++)
                sum += Math.abs(data[j]);
            // A byte's magnitude is at most 128 (for -128), so each level lies in 0..1. An empty
            // share gives 0.
            result[i] = to > from ? sum / (128f * (to - from)) : 0f;
        }
        levels = result;
        levelsData = data;
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = audioData;
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (data == null || data.length == 0 || width <= 0 || height <= 0)
            return;

        // The last bar needs no gap, so the gap is added to the width once. 100 px at density 2
        // gives (100+2)/8 = 12 bars. There are never more bars than bytes, so each share holds at
        // least one byte.
        int bars = Math.min(data.length, Math.max(1, (int) ((width + barGap) / (barWidth + barGap))));
        float[] barLevels = levelsFor(data, bars);
        float centerY = getPaddingTop() + height / 2f;
        float playedUntil = left + width * progress;
        for (int i = 0; i < bars; i++) {
            // Every bar keeps at least a square's height so silence still shows as a line.
            float barHeight = Math.max(barWidth, barLevels[i] * height);
            float x = left + i * (barWidth + barGap);
            // The played colour applies only when the bar's midpoint is at or before the played
            // position.
            Paint paint = x + barWidth / 2f <= playedUntil ? playedPaint : pendingPaint;
            canvas.drawRect(x, centerY - barHeight / 2f, x + barWidth, centerY + barHeight / 2f, paint);
        }
    }
}
