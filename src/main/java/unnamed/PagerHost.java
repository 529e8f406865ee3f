package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Shows pages in a ViewPager2 with a row of page indicators; swiping and the indicators can be
 * turned off, e.g. while a page is being scrolled.
 */
public class PagerHost {
    public final ViewPager2 pager;
    public final View pageIndicators;
    public int currentPage;

    public PagerHost(ViewPager2 pager, View pageIndicators) {
        this.pager = pager;
        this.pageIndicators = pageIndicators;
    }

    public void setSwipeEnabled(boolean enabled) {
        // Stops swiping only; setCurrentItem still changes pages.
        pager.setUserInputEnabled(enabled);
    }

    public void updatePageIndicators(boolean visible) {
        // INVISIBLE keeps the indicators' space, so the layout does not shift.
        pageIndicators.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
