package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that shows the overflow popup menu (OverflowMenuClickListener,
 * PopupMenuItemClickListener). Work for its menu is posted to handler, on the main thread.
 */
public abstract class PopupMenuHost extends Fragment {
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when posted from another
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A menu callback posted to the handler came due: the menu is built again from the current
     * state.
     */
    public void onPopupMenuCallback() {
        FragmentActivity activity = getActivity();
        // Detached from its activity, the fragment has no menu to rebuild, so nothing happens.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
