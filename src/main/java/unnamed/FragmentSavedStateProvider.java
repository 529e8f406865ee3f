/*
 * Saves fragment state into a Bundle. It repeatedly runs pending actions on the active fragments
 * at CREATED until nothing changes, dispatches ON_STOP to the host's lifecycle registry, then
 * stores the controller's saved state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

public class FragmentSavedStateProvider implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {

    public final FragmentStateHost fragmentHost;

    public FragmentSavedStateProvider(FragmentStateHost fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();

        while (FragmentStateHost.executePendingActions(fragmentHost.getActiveFragments(),
                androidx.lifecycle.Lifecycle.State.CREATED)) {
            // Repeat until the call reports that nothing changed.
        }

        fragmentHost.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);

        final Parcelable p = fragmentHost.controller.saveAllState();

        // If saveAllState returns null, the bundle is returned empty, not null.
        if (p != null) {
            bundle.putParcelable("android:support:fragments", p);
        }

        return bundle;
    }
}
