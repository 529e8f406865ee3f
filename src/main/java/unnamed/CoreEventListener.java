package unnamed;

import android.util.Log;

/**
 * Writes the core's log lines to the Android log. The constructor argument is not used.
 */
public class CoreEventListener implements LogListener {

    public CoreEventListener(int ignored) {
    }

    @Override
    public void onLog(String message) {
        // Every core line goes out at debug level under the tag TTCore.
        Log.d("TTCore", message);
    }
}
