package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * The fragment a list adapter (BaseRecyclerAdapter) belongs to, as far as the adapter needs it.
 * A Fragment implements it with its own getParentFragmentManager().
 */
public interface AdapterConfig {

    /**
     * The fragment manager the fragment is added to; dialogs opened from a row (contact details,
     * ...) are shown with it.
     */
    FragmentManager getParentFragmentManager();
}
