package unnamed;

import android.os.SystemClock;

import com.Privivel.ui.components.DigitalTimeStop;

/**
 * Shows the time elapsed since the timer's time (on the uptime clock) and posts itself again at
 * the next full second, until the timer is stopped.
 */
public class TimeTickCallback implements Runnable {
    public final DigitalTimeStop timer;

    public TimeTickCallback(DigitalTimeStop timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // A stopped timer is not posted again, which ends the tick loop.
        if (timer.stopped) {
            return;
        }
        // Clamped at 0 in case timer.time lies ahead of the current uptime.
        long elapsed = Math.max(0L, SystemClock.uptimeMillis() - timer.time);
        DigitalTimeStop.updateTime(timer, elapsed);
        if (timer.handler != null) {
            // Waits until the next full second: with 2350 ms elapsed, the wait is 650 ms.
            timer.handler.postDelayed(this, 1000L - elapsed % 1000L);
        }
    }
}
