// Stand-in for com.jaychang.srv.SimpleRecyclerView of the SimpleRecyclerView library, which is not
// served: a vertical RecyclerView of cells (unnamed.CallEntry) with section headers and an
// optional load-more hook, with only what the app's callers use.
package com.jaychang.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import unnamed.CallEntry;
import unnamed.CellAdapter;
import unnamed.RecyclerScrollListener;
import unnamed.SectionHeaderProvider;

/**
 * A list of cells. The cells are added with addCells and shown by cellAdapter; a section header
 * provider, when set, puts a header above the first cell of every section.
 */
public class SimpleRecyclerView extends RecyclerView {
    public final CellAdapter cellAdapter = new CellAdapter();
    public SectionHeaderDecoration sectionHeaderDecoration = null;

    /**
     * Asked for more cells when the list is scrolled to its loading end; none by default.
     */
    public OnLoadMoreListener onLoadMoreListener = null;
    /**
     * Simple class names of the cell types after which no divider is drawn; none by default.
     */
    public final List<String> noDividerCellTypes = new java.util.ArrayList<>();
    /**
     * The last scroll went up (towards the first cell).
     */
    public boolean isScrollUp = false;
    /**
     * More cells were asked for and have not been added yet.
     */
    public boolean isLoadingMore = false;
    /**
     * Load more at the top (older cells above) instead of at the bottom.
     */
    public boolean loadMoreToTop = false;
    /**
     * How many cells before the loading end the load-more listener is asked.
     */
    public int autoLoadMoreThreshold = 0;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Always a vertical linear list. The library's own XML attributes, such as its layout
        // mode, are not read here.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(this.cellAdapter);
        addOnScrollListener(new RecyclerScrollListener(this));
        this.cellAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                clearSectionHeaders();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                clearSectionHeaders();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                clearSectionHeaders();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                clearSectionHeaders();
            }
        });
    }

    /**
     * All cells in list order; the list is read-only.
     */
    public List<String> getNoDividerCellTypes() {
        return noDividerCellTypes;
    }

    public List<CallEntry> getAllCells() {
        return Collections.unmodifiableList(this.cellAdapter.cells);
    }

    /**
     * Appends cells; a load in progress counts as done.
     */
    public void addCells(List<? extends CallEntry> cells) {
        this.isLoadingMore = false;
        this.cellAdapter.addCells(cells);
    }

    /**
     * Shows the provider's headers above the sections; null removes them.
     */
    public void setSectionHeader(SectionHeaderProvider<?> provider) {
        if (this.sectionHeaderDecoration != null) {
            removeItemDecoration(this.sectionHeaderDecoration);
            this.sectionHeaderDecoration = null;
        }
        if (provider != null) {
            this.sectionHeaderDecoration = new SectionHeaderDecoration((SectionHeaderProvider<Object>) provider);
            addItemDecoration(this.sectionHeaderDecoration);
        }
    }

    public final void clearSectionHeaders() {
        if (this.sectionHeaderDecoration != null) {
            this.sectionHeaderDecoration.headers.clear();
        }
    }

    /**
     * Scrolls smoothly until the cell at position is at the top (mode 1) or in the middle (mode 2)
     * of the list. Unless skipSpacing is set, the list's top padding stays free above a cell
     * scrolled to the top.
     */
    public void smoothScrollToPosition(int position, final int mode, final boolean skipSpacing) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || position < 0 || position >= this.cellAdapter.getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                if (mode == 2) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
                return (skipSpacing ? 0 : boxStart) - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Asks the load-more listener for more cells when the list has been scrolled to within
     * autoLoadMoreThreshold cells of its loading end and no load is in progress.
     */
    public static void loadMoreIfNeeded(SimpleRecyclerView list) {
        OnLoadMoreListener listener = list.onLoadMoreListener;
        if (listener == null || list.isLoadingMore || !(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        int count = list.cellAdapter.getItemCount();
        boolean atLoadingEnd;
        if (list.loadMoreToTop) {
            int first = layoutManager.findFirstVisibleItemPosition();
            atLoadingEnd = list.isScrollUp && first != NO_POSITION && first <= list.autoLoadMoreThreshold;
        } else {
            int last = layoutManager.findLastVisibleItemPosition();
            atLoadingEnd = !list.isScrollUp && last != NO_POSITION && last >= count - 1 - list.autoLoadMoreThreshold;
        }
        if (atLoadingEnd && listener.shouldLoadMore()) {
            list.isLoadingMore = true;
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        boolean shouldLoadMore();

        void onLoadMore();
    }

    /**
     * Leaves room above the first cell of every section and draws the section's header there.
     */
    public class SectionHeaderDecoration extends ItemDecoration {
        public final SectionHeaderProvider<Object> provider;
        /**
         * Measured header views by the adapter position of their section's first cell; cleared
         * whenever the cells change.
         */
        public final SparseArray<View> headers = new SparseArray<>();

        public SectionHeaderDecoration(SectionHeaderProvider<Object> provider) {
            this.provider = provider;
        }

        public final boolean isSectionStart(int position) {
            List<CallEntry> cells = SimpleRecyclerView.this.cellAdapter.cells;
            if (position <= 0) {
                return position == 0;
            }
            if (position >= cells.size()) {
                return false;
            }
            return !this.provider.isSameSection(cells.get(position - 1).message, cells.get(position).message);
        }

        public final View getHeader(RecyclerView parent, int position) {
            int width = Math.max(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
            View header = this.headers.get(position);
            // A header measured for another width (before a rotation) is made again.
            if (header == null || header.getMeasuredWidth() != width) {
                header = this.provider.getSectionHeaderView(SimpleRecyclerView.this.cellAdapter.cells.get(position).message, position);
                header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                this.headers.put(position, header);
            }
            return header;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != NO_POSITION && isSectionStart(position)) {
                outRect.set(0, getHeader(parent, position).getMeasuredHeight(), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == NO_POSITION || !isSectionStart(position)) {
                    continue;
                }
                View header = getHeader(parent, position);
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), child.getTop() + child.getTranslationY() - header.getMeasuredHeight());
                header.draw(canvas);
                canvas.restore();
            }
        }
    }
}
