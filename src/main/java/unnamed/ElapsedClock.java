/*
 * Supplies Clock time from the platform's elapsed-realtime counter, in milliseconds since boot.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedClock implements Clock {

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
