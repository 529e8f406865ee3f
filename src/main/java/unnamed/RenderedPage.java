package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered part of a page: the bitmap, the part of the page it shows (bounds relative to the
 * page, 0 to 1), whether it is a thumbnail, and its place in the cache order. Two parts are equal
 * when they show the same bounds of the same page.
 */
public class RenderedPage {
    public final int page;
    public final Bitmap bitmap;
    public final RectF pageRelativeBounds;
    public final boolean thumbnail;
    public final int cacheOrder;

    public RenderedPage(int page, Bitmap bitmap, RectF pageRelativeBounds, boolean thumbnail, int cacheOrder) {
        this.page = page;
        this.bitmap = bitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
    }

    @Override
    public boolean equals(Object obj) {
        // This also returns false for null.
        if (!(obj instanceof RenderedPage)) {
            return false;
        }
        RenderedPage part = (RenderedPage) obj;
        // Bitmap, thumbnail and cacheOrder are left out, so a thumbnail and a full render of the
        // same bounds count as equal. pageRelativeBounds must not be null here.
        return part.page == page
            && part.pageRelativeBounds.left == pageRelativeBounds.left
            && part.pageRelativeBounds.right == pageRelativeBounds.right
            && part.pageRelativeBounds.top == pageRelativeBounds.top
            && part.pageRelativeBounds.bottom == pageRelativeBounds.bottom;
    }

    @Override
    public int hashCode() {
        // Built from the same page and bounds that equals compares. For example, page 2 gives 62
        // plus the bounds' hash.
        return 31 * page + pageRelativeBounds.hashCode();
    }
}
