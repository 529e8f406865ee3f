package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;

/**
 * A list of a main tab (recents, conversations) whose rows can be selected for deletion: a long
 * press starts edit (selection) mode, the screen (ListAdapterContext) shows its selection bar
 * while it lasts. reload() rebuilds the rows through the subclass's applyFilters.
 */
public abstract class BaseAdapter extends BaseRecyclerAdapter {

    public final ListAdapterContext listener;

    /**
     * True while rows are being selected; taps then toggle a row's selection instead of opening
     * it.
     */
    public boolean editMode = false;

    public BaseAdapter(ListAdapterContext listener, AdapterConfig config) {
        super(config);
        this.listener = listener;
    }

    /**
     * Starts or ends edit mode and tells the screen, which shows or hides its selection bar.
     */
    public void setEditMode(boolean editMode) {
        // The rows are not redrawn here. Callers redraw them if their look depends on edit mode.
        this.editMode = editMode;
        // With no listener, only the adapter's flag changes.
        if (listener != null) {
            listener.setSelectionMode(editMode);
        }
    }

    /**
     * Rebuilds the rows from their source and redraws the list.
     */
    public void reload() {
        // Rows are filtered first so that the redraw sees the new rows.
        applyFilters();
        // Redraws every row at once, with no item animations.
        notifyDataSetChanged();
    }

    /**
     * Fills the rows from their source, keeping only those the current filter lets through.
     */
    public abstract void applyFilters();

    public abstract void setAllSelected(boolean selected);

    public abstract boolean hasSelectedItems();

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from the subclass, so every holder is a BaseViewHolder.
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * The views every row has: the monogram, the name and the background that marks a selected
     * row.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View container;
        public final TextView monogramText;
        public final TextView nameText;

        public BaseViewHolder(View view) {
            super(view);
            this.rootView = view;
            View background = view.findViewById(R.id.container);
            // A row without its own background view colours the whole row.
            this.container = background != null ? background : view;
            // These are null when the row's layout has no monogram or name view.
            this.monogramText = (TextView) view.findViewById(R.id.monogram);
            this.nameText = (TextView) view.findViewById(R.id.name);
        }
    }
}
