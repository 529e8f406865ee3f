/*
 * Forwards a pager's scroll-state changes to its host. It stores the raw state and turns swiping
 * and page indicators on only while the pager is idle.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public class ScrollStateListener extends ViewPager2.OnPageChangeCallback {
    public final PagerHost owner;

    public ScrollStateListener(PagerHost Pager) {
        this.owner = Pager;
    }

    // swiping and page indicators are enabled only for value 0
    @Override
    public void onPageScrollStateChanged(int state) {
        // currentPage receives the scroll state, not a page index; for example, it is 1 while the
        // user drags.
        owner.currentPage = state;
        owner.setSwipeEnabled(state == 0);
        owner.updatePageIndicators(owner.currentPage == 0);
    }
}
