/*
 * Passes scroll events on to a SimpleRecyclerView, but only when that view has a load-more
 * listener.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.SimpleRecyclerView;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public final SimpleRecyclerView recyclerView;

    public RecyclerScrollListener(SimpleRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView rcView, int dx, int dy) {
        // Nothing is done until a load-more listener is set on the view.
        if (recyclerView.onLoadMoreListener == null) return;

        // A negative dy means an upward scroll. The flag is updated before loadMoreIfNeeded runs
        // on the same view.
        recyclerView.isScrollUp = dy < 0;
        SimpleRecyclerView.loadMoreIfNeeded(recyclerView);
    }
}
