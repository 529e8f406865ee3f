/*
 * Reserves space for the theme's listDivider drawable and draws it, below each item in vertical
 * orientation or to the right of each item in horizontal orientation. The last row or column is
 * skipped unless drawLastDivider is set, and in horizontal grids the last column is always
 * skipped. onDraw also skips cells whose class simple name appears in the SimpleRecyclerView's
 * no-divider list. The layout manager, list and casts are cached on their first use and never
 * refreshed. isGridLayout or isLinearLayout fills the cache, and getGridLayoutManager and
 * isNoDividerCell rely on it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.SimpleRecyclerView;

import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public static final int[] ATTRS = new int[] {android.R.attr.listDivider};

  public final Rect bounds = new Rect();
  public int orientation;
  public Drawable divider;

  public GridLayoutManager gridLayoutManager;
  public LinearLayoutManager linearLayoutManager;
  public List<String> noDividerCellTypes;
  public RecyclerView.LayoutManager layoutManager;
  public boolean drawLastDivider;

  /**
   * The orientation must be HORIZONTAL or VERTICAL, and any other value throws after the divider
   * has been read.
   */
  public DividerItemDecoration(Context context, int mOrientation) {
    TypedArray a = context.obtainStyledAttributes(ATTRS);
    this.divider = a.getDrawable(0);

    a.recycle();
    if (mOrientation != LinearLayoutManager.HORIZONTAL
        && mOrientation != LinearLayoutManager.VERTICAL) {
      throw new IllegalArgumentException(
          "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
    }
    this.orientation = mOrientation;
  }

  /**
   * Offsets do not consult the no-divider list, so space is reserved even for cells whose divider
   * onDraw skips.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (this.orientation == LinearLayoutManager.VERTICAL) {
      if (isLastRow(parent, view) && !drawLastDivider) {
        outRect.set(0, 0, 0, 0);
      } else {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
      }
    } else {
      // In a grid the last column never gets a right inset. In a linear list it gets one only when
      // drawLastDivider is set.
      if ((isLastColumn(parent, view) && isGridLayout(parent))
          || (isLastColumn(parent, view) && !drawLastDivider)) {
        outRect.set(0, 0, 0, 0);
      } else {
        outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager == null) {
      return;
    }

    if (this.orientation == LinearLayoutManager.VERTICAL) {
      canvas.save();
      final int left;
      final int right;
      // With clipToPadding, drawing is clipped to the padded area and dividers span only the
      // padded width.
      if (parent.getClipToPadding()) {
        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();
        canvas.clipRect(
            left,
            parent.getPaddingTop(),
            right,
            parent.getHeight() - parent.getPaddingBottom());
      } else {
        left = 0;
        right = parent.getWidth();
      }

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = parent.getChildAt(i);
        if (isNoDividerCell(parent, i)) {
          continue;
        }

        if (!isLastRow(parent, child) || drawLastDivider) {
          // The decorated bounds include the bottom inset from getItemOffsets, so the divider
          // fills that reserved strip.
          parent.getDecoratedBoundsWithMargins(child, bounds);
          final int bottom = bounds.bottom;
          final int top = bottom - divider.getIntrinsicHeight();
          divider.setBounds(left, top, right, bottom);
          divider.draw(canvas);
        }
      }
      canvas.restore();
    } else {
      canvas.save();
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        if (isNoDividerCell(parent, i)) {
          continue;
        }

        if ((isLastColumn(parent, child) && !drawLastDivider)
            || (isLastColumn(parent, child) && isGridLayout(parent))) {
          continue;
        }

        // Only the right edge comes from the decorated bounds, and the vertical extent follows the
        // child's own top and bottom.
        layoutManager.getDecoratedBoundsWithMargins(child, bounds);
        final int right = bounds.right;
        final int left = right - divider.getIntrinsicWidth();
        final int bottom = child.getBottom();

        final int top = child.getTop();

        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
      }
      canvas.restore();
    }
  }

  /**
   * For grids the decision uses the span lookup, and a linear list checks for the last adapter
   * position. Any other manager gives false. The grid test runs first because GridLayoutManager
   * extends LinearLayoutManager.
   */
  public final boolean isLastRow(RecyclerView parent, View child) {
    final int childLayoutPosition = parent.getChildLayoutPosition(child);
    final int layoutCount = parent.getAdapter().getItemCount();

    boolean isGridLayout = isGridLayout(parent);
    if (isGridLayout) {
      final int spanCount = getGridLayoutManager().getSpanCount();

      int spanStart =
          getGridLayoutManager()
              .getSpanSizeLookup()
              .getSpanIndex(childLayoutPosition, spanCount);
      int spanSize = getGridLayoutManager().getSpanSizeLookup().getSpanSize(childLayoutPosition);
      final int spans = spanStart + spanSize;
      final int row = spans / spanSize - 1;

      // the child is in the last row when the rest of its row reaches past the last item
      if (spanSize != 1) {
        // With spanCount 4, spanSize 2 and 5 items, position 4 at span 0 gives min(2, 1) = 1 and
        // end 5, so it is in the last row. Position 2 gives min(2, 3) = 2 and end 4, so it is not.
        final int spansAtLastRow = spanCount / spanSize;

        int nextSpans = spanStart + spanSize;
        final int spansAtNextRow = nextSpans / spanSize - 1;

        final int end =
            childLayoutPosition
                + (spansAtLastRow > (layoutCount - childLayoutPosition + spansAtNextRow)
                    ? layoutCount - childLayoutPosition + spansAtNextRow
                    : spansAtLastRow);
        return end - spansAtNextRow >= layoutCount;
      }

      final int end = childLayoutPosition + spanCount - row;
      return end >= layoutCount;
    }

    final boolean isLinearLayoutManager = isLinearLayout(parent);
    if (isLinearLayoutManager) {
      return childLayoutPosition == layoutCount - 1;
    }

    return false;
  }

  /**
   * A grid item is in the last column when its spans end exactly at spanCount. For example,
   * spanCount 3, spanStart 2 and spanSize 1 leave 1 span, which equals the size.
   */
  public final boolean isLastColumn(RecyclerView parent, View child) {
    int childLayoutPosition = parent.getChildLayoutPosition(child);
    int layoutCount = parent.getAdapter().getItemCount();

    boolean isGridLayoutManager = isGridLayout(parent);
    if (isGridLayoutManager) {
      final int spanCount = getGridLayoutManager().getSpanCount();

      int spanStart =
          getGridLayoutManager().getSpanSizeLookup().getSpanIndex(childLayoutPosition, spanCount);
      int spanSize = getGridLayoutManager().getSpanSizeLookup().getSpanSize(childLayoutPosition);

      int leftSpans = spanCount - spanStart;

      return leftSpans == spanSize;
    }

    boolean isLinearLayoutManager = isLinearLayout(parent);
    if (isLinearLayoutManager) {
      return childLayoutPosition == layoutCount - 1;
    }

    return false;
  }

  /**
   * The parent must be a SimpleRecyclerView, and its list is fetched once. The lookup runs for any
   * LinearLayoutManager, which includes grids. An empty list or the absence of a visible item
   * yields false.
   */
  public final boolean isNoDividerCell(RecyclerView parent, int position) {
    if (noDividerCellTypes == null) {
      noDividerCellTypes = ((SimpleRecyclerView) parent).getNoDividerCellTypes();
    }

    int size = noDividerCellTypes.size();
    if (size <= 0) {
      return false;
    }

    boolean isLinearLayoutManager = isLinearLayout(parent);
    if (isLinearLayoutManager) {
      if (linearLayoutManager == null) {
        linearLayoutManager = (LinearLayoutManager) layoutManager;
      }
      int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
      if (firstVisiblePosition == RecyclerView.NO_POSITION) {
        return false;
      }

      // position is a child index, so the first visible adapter position is added to reach the
      // item. The adapter must be a CellAdapter.
      String cellType =
          ((CellAdapter) parent.getAdapter())
              .cells.get(firstVisiblePosition + position)
              .getClass()
              .getSimpleName();
      // Matching compares class simple names, so classes with the same name in different packages
      // count as the same type.
      return noDividerCellTypes.contains(cellType);
    }
    return false;
  }

  /**
   * This and isLinearLayout share the cached layoutManager field, whichever runs first.
   */
  public final boolean isGridLayout(RecyclerView parent) {
    if (layoutManager == null) {
      layoutManager = parent.getLayoutManager();
    }
    return layoutManager instanceof GridLayoutManager;
  }

  public final boolean isLinearLayout(RecyclerView parent) {
    if (layoutManager == null) {
      layoutManager = parent.getLayoutManager();
    }
    return layoutManager instanceof LinearLayoutManager;
  }

  /**
   * The cast relies on layoutManager being set already and being a grid, which isGridLayout has
   * confirmed before every call here.
   */
  public GridLayoutManager getGridLayoutManager() {
    if (gridLayoutManager == null) {
      gridLayoutManager = (GridLayoutManager) layoutManager;
    }
    return gridLayoutManager;
  }
}
