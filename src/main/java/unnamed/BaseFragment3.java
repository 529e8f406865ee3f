package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen fragments: the call screens CallActivity swaps in (the lock screen
 * among them) and the main tabs.
 */
public class BaseFragment3 extends Fragment {
}
