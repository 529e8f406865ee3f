/*
 * Constraint monitor built on the shared network tracker from TrackerRegistry. matchesConstraint
 * selects work whose required network type is METERED, and meetsConstraint maps each NetworkStatus
 * to a boolean. Below API 26 that boolean depends only on connectivity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;

/**
 * Constraint monitor for work that requires a metered network.
 */
public class NetworkMeteredController extends ConstraintMonitor {

    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context) {
        super((NetworkTracker) TrackerRegistry.getInstance(context).networkTracker);
    }

    @Override
    public boolean matchesConstraint(
            WorkDescription workSpec) {

        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean meetsConstraint(
            Object state) {
        NetworkStatus networkState = (NetworkStatus) state;

        // Before API 26 the metered flag is not read, so the result is false when connected and
        // true when not.
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get().debug(TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return  !networkState.connected;
        }
        // From API 26 the result is true when disconnected or on an unmetered network, and false
        // only on a connected metered one.
        return (!networkState.connected || !networkState.metered);
    }
}
