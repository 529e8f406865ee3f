/*
 * Adds spacing between RecyclerView items along one axis, chosen from the builder's orientation (1
 * means vertical). Vertically, every item after the first gets the full spacing above it.
 * Horizontally, inner gaps are split into two halves. With spacing 16 horizontally and includeEdge
 * set, the first item gets left 16 and right 8, middle items 8 and 8, and the last 8 and 16,
 * giving 16 between neighbours.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean includeEdge;
    public boolean vertical;


    private SpacingItemDecoration(Builder builder) {
        spacing = builder.spacing;
        includeEdge = builder.includeEdge;
        vertical = builder.orientation == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Outer edges get the full spacing only when includeEdge is set; inner gaps are split.
        int position = parent.getChildAdapterPosition(view);
        final boolean isFirstItem = position == 0;
        final boolean isLastItem = position == parent.getAdapter().getItemCount() - 1;

        if (isFirstItem) {
            if (vertical) {
                outRect.top = includeEdge ? spacing : 0;
                outRect.bottom = isLastItem && includeEdge ? spacing : 0;
            } else {
                outRect.left = includeEdge ? spacing : 0;
                // Halving rounds odd spacing down, e.g. 15 gives 7 on each side and a 14-pixel
                // gap.
                outRect.right = spacing / 2;
            }
        } else if (isLastItem) {
            if (vertical) {
                outRect.top = spacing;
                outRect.bottom = includeEdge ? spacing : 0;
            } else {
                outRect.left = spacing / 2;
                outRect.right = includeEdge ? spacing : 0;
            }
        } else {
            if (vertical) {
                outRect.top = spacing;
                outRect.bottom = 0;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }
    public final static class Builder {
        public int spacing;
        public boolean includeEdge;

        public int orientation;

        private Builder() {
        }
    }
}
