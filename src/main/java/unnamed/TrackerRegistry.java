package unnamed;

import android.content.Context;

/**
 * The process-wide constraint trackers, created with the application context on first use.
 */
public final class TrackerRegistry {
    public static TrackerRegistry instance;

    public final NetworkTracker networkTracker;

    public TrackerRegistry(Context context) {
        // Holds the application context, so the process-wide instance keeps no activity alive.
        networkTracker = new NetworkTracker(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one registry. The context passed
     * after the first call is ignored.
     */
    public static synchronized TrackerRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerRegistry(context);
        }
        return instance;
    }
}
