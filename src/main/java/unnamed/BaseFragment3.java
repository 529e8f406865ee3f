package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen fragments: the call screens CallActivity swaps in (the lock screen
 * among them) and the main tabs. A subclass names the events it listens to in
 * setEventsRegistered, which runs while the fragment is resumed, and handles them in onEvent.
 */
public class BaseFragment3 extends Fragment implements CallEventListener {

    /**
     * Registers (true) or unregisters (false) the fragment's events with EventBus2. Called on
     * resume with true and on pause with false; registers nothing unless overridden.
     */
    public void setEventsRegistered(boolean register) {
    }

    /**
     * An event registered in setEventsRegistered arrived. Does nothing unless overridden.
     */
    @Override
    public void onEvent(int event, Bundle params) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only after the fragment has resumed.
        setEventsRegistered(true);
    }

    @Override
    public void onPause() {
        // Unregistered first, so no event arrives during the pause.
        setEventsRegistered(false);
        super.onPause();
    }
}
