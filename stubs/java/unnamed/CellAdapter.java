// Stand-in piece of SimpleRecyclerView (com.jaychang.srv), a list library that is not served: the
// adapter that shows a list of cells (CallEntry), each inflating, holding and binding its own view.
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter of a SimpleRecyclerView. A cell's layout id is its view type: cellTypes keeps one cell
 * of each layout, which creates the holders for that layout; every cell binds its own holder.
 */
public class CellAdapter extends RecyclerView.Adapter<CallStatus> {
    public final List<CallEntry> cells = new ArrayList<>();
    public final SparseArray<CallEntry> cellTypes = new SparseArray<>();
    /**
     * The cell each holder was last bound to, so the right cell hears of its recycling.
     */
    public final Map<CallStatus, CallEntry> boundCells = new WeakHashMap<>();

    /**
     * Appends cells at the end of the list.
     */
    public void addCells(List<? extends CallEntry> newCells) {
        int start = this.cells.size();
        for (CallEntry cell : newCells) {
            this.cells.add(cell);
            if (this.cellTypes.get(cell.getLayoutId()) == null) {
                this.cellTypes.put(cell.getLayoutId(), cell);
            }
        }
        notifyItemRangeInserted(start, newCells.size());
    }

    @Override
    public int getItemCount() {
        return this.cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.cells.get(position).getLayoutId();
    }

    @Override
    public CallStatus onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return this.cellTypes.get(viewType).createViewHolder(parent, cellView);
    }

    @Override
    public void onBindViewHolder(CallStatus holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(CallStatus holder, int position, List<Object> payloads) {
        bind(holder, position, payloads.isEmpty() ? null : payloads.get(0));
    }

    public final void bind(CallStatus holder, int position, Object payload) {
        CallEntry cell = this.cells.get(position);
        this.boundCells.put(holder, cell);
        cell.bindViewHolder(holder, position, holder.itemView.getContext(), payload);
    }

    @Override
    public void onViewRecycled(CallStatus holder) {
        CallEntry cell = this.boundCells.remove(holder);
        if (cell != null) {
            cell.onViewRecycled(holder);
        }
    }
}
