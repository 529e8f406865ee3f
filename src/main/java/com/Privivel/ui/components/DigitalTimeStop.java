package com.Privivel.ui.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DigitalTimeStop extends AppCompatTextView {
    public long time;
    public boolean stopped = true;

    public Runnable tickCallback;
    public Handler handler;

    public DigitalTimeStop(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Update the time shown by the given timer
     *
     * @param timer Timer to update
     * @param time Time in milliseconds
     */
    public static void updateTime(final DigitalTimeStop timer, final long time) {
        timer.setTime(time);
    }

    /**
     * Set the time and display in textview
     */
    private void setTime(final long timeInMS) {
        String pattern;
        // One hour or more shows hours as well. The UTC zone makes the time format as a duration,
        // so 3723000 ms shows as 01:02:03.
        if (timeInMS >= 3600000) {
            pattern = "HH:mm:ss";
        } else {
            pattern = "mm:ss";
        }
        final SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String time = df.format(timeInMS);
        setText(time);
    }

    /**
     * Stop the timer
     *
     * @param reset shall reset timer to 0 or not
     */
    public final void stopTimer(final boolean reset) {
        // Calling this again while already stopped does nothing, even when a reset is asked for.
        if (stopped) {
            return;
        }
        if (reset) {
            setTime(0);
        }
        stopped = true;

        if (handler != null
                && tickCallback != null) {
            handler.removeCallbacks(tickCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The timer is reset before detaching so no tick callback stays posted after the view
        // leaves the window.
        stopTimer(true);
        super.onDetachedFromWindow();
    }
}
