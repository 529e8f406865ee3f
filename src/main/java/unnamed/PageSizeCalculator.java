/*
 * Scales a document's widest and tallest page sizes to a view under a fit policy. All work happens
 * in the constructor, which stores the scaled sizes and the scale ratios for later reads. The
 * branch is chosen by the policy's ordinal: 2 fits the pages within both view dimensions, 1 fits
 * them to the view height, and any other value fits them to the view width. In each branch the
 * reference page is fitted first, and the other page is scaled by that page's ratio, so both share
 * one scale.
 */
package unnamed;

import android.util.Size;
import android.util.SizeF;

public class PageSizeCalculator {
    public FitPolicy fitPolicy;

    public final Size viewSize;

    public final Size originalMaxWidthPageSize;

    public final Size originalMaxHeightPageSize;

    public SizeF optimalMaxWidthPageSize;

    public SizeF optimalMaxHeightPageSize;

    /**
     * Scaled width over original width of the widest page. It stays 0 under ordinal 1, which sets
     * only heightRatio.
     */
    public float widthRatio;

    /**
     * Scaled height over original height of the tallest page. It stays 0 in the default branch,
     * which sets only widthRatio.
     */
    public float heightRatio;

    public boolean isVertical;

    public PageSizeCalculator(FitPolicy pageFitPolicy, Size originalMaxWidthPageSize,
            Size originalMaxHeightPageSize, Size viewSize, boolean vertical) {
        this.fitPolicy = pageFitPolicy;
        this.originalMaxWidthPageSize = originalMaxWidthPageSize;
        this.originalMaxHeightPageSize = originalMaxHeightPageSize;
        this.viewSize = viewSize;
        this.isVertical = vertical;
        switch(pageFitPolicy.ordinal()) {
            // Take a view of 1000 by 800 with both pages 500 by 1000. fitWithin gives 400 by 800,
            // so localWidthRatio is 0.8. The tallest page fitted within 400 by 800 gives 400 by
            // 800, so heightRatio is 0.8. The widest page refitted within 1000 by 800 gives 400 by
            // 800, so widthRatio is 0.8.
            case 2: {
                float localWidthRatio = this.fitWithin(originalMaxWidthPageSize, viewSize.getWidth(), viewSize.getHeight()).getWidth() / originalMaxWidthPageSize.getWidth();
                this.optimalMaxHeightPageSize = this.fitWithin(originalMaxHeightPageSize, originalMaxHeightPageSize.getWidth() * localWidthRatio, viewSize.getHeight());
                this.heightRatio = this.optimalMaxHeightPageSize.getHeight() / originalMaxHeightPageSize.getHeight();
                this.optimalMaxWidthPageSize = this.fitWithin(originalMaxWidthPageSize, viewSize.getWidth(), originalMaxWidthPageSize.getHeight() * this.heightRatio);
                this.widthRatio = this.optimalMaxWidthPageSize.getWidth() / originalMaxWidthPageSize.getWidth();
                break;
            }
            // Height fit: the tallest page takes the view height, and the widest page is scaled by
            // the same heightRatio.
            case 1: {
                this.optimalMaxHeightPageSize = this.fitToHeight(originalMaxHeightPageSize, viewSize.getHeight());
                this.heightRatio = this.optimalMaxHeightPageSize.getHeight() / originalMaxHeightPageSize.getHeight();
                this.optimalMaxWidthPageSize = this.fitToHeight(originalMaxWidthPageSize, originalMaxWidthPageSize.getHeight() * this.heightRatio);
                break;
            }
            // Width fit: a widest page of 600 by 800 in a view 1200 wide becomes 1200 by 1600,
            // with widthRatio 2. The tallest page is then scaled by that same factor of 2.
            default: {
                this.optimalMaxWidthPageSize = this.fitToWidth(originalMaxWidthPageSize, viewSize.getWidth());
                this.widthRatio = this.optimalMaxWidthPageSize.getWidth() / originalMaxWidthPageSize.getWidth();
                this.optimalMaxHeightPageSize = this.fitToWidth(originalMaxHeightPageSize, originalMaxHeightPageSize.getWidth() * this.widthRatio);
                break;
            }
        }
    }

    /**
     * Keeps the aspect ratio and floors only the width; the height is used as given. For example,
     * 400 by 800 fitted to height 600 gives 300 by 600.
     */
    public final SizeF fitToHeight(Size size, float height) {
        float ratio = (float)size.getHeight() / (float)size.getWidth();
        float width = (float) Math.floor(height / ratio);
        return new SizeF(width, height);
    }

    /**
     * Keeps the aspect ratio and floors only the height; the width is used as given.
     */
    public final SizeF fitToWidth(Size size, float width) {
        float ratio = (float)size.getWidth() / (float)size.getHeight();
        float height = (float) Math.floor(width / ratio);
        return new SizeF(width, height);
    }

    /**
     * Fits to the width first. If the resulting height exceeds the box, it fits to the height
     * instead, so both sides stay within the box and the computed side is floored.
     */
    public final SizeF fitWithin(Size size, float width, float height) {
        float ratio = (float)size.getWidth() / (float)size.getHeight();
        float newHeight = (float) Math.floor(width / ratio);
        if (newHeight > height) {
            newHeight = height;
            width = (float) Math.floor(newHeight * ratio);
        }
        return new SizeF(width, newHeight);
    }
}
