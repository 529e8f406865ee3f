package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's fragments that listen to the event bus while they are resumed: a subclass
 * names its events in setEventsRegistered and handles them in onEvent. It is a DialogFragment,
 * so a subclass can be shown as a dialog (BaseFragment2) or put into a container like any other
 * fragment (the call screens, which CallActivity and the call pager add to a container).
 */
public class BaseFragment extends DialogFragment implements CallEventListener {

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
    public void onEvent(int event, Bundle bundle) {
    }

    /**
     * The page holding this fragment became the current one (true) or stopped being it (false).
     * Does nothing unless overridden.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows super.onResume and unregistration comes before super.onPause, so
        // events arrive only while the fragment is resumed.
        setEventsRegistered(true);
    }

    @Override
    public void onPause() {
        // Unregistered before the pause proceeds, so no event reaches a pausing fragment.
        setEventsRegistered(false);
        super.onPause();
    }
}
