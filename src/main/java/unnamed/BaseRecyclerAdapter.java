package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that knows the fragment showing its list (AdapterConfig), so a row can open a
 * dialog over that fragment.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once when the adapter is made; getFragmentManager reads it, so it must not be null by
     * the time a row opens a dialog.
     */
    public final AdapterConfig config;

    public BaseRecyclerAdapter(AdapterConfig config) {
        this.config = config;
    }

    /**
     * The fragment manager to show a row's dialogs with: the one the list's fragment is added to.
     */
    public FragmentManager getFragmentManager() {
        return config.getParentFragmentManager();
    }
}
