package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Moves a tab layout's selection indicator between tabs: at each step of a swipe it sets the
 * indicator's bounds between those under the start and the end tab.
 */
public class IndicatorInterpolator {

    /** The bounds the indicator has under the given tab: the tab's horizontal extent. */
    public static RectF calculateIndicatorWidthForTab(TabLayout tabLayout, View tab) {
        // A missing tab gives an empty rect at 0, so the indicator moves to or from the left edge.
        if (tab == null) {
            return new RectF();
        }
        // Tab coordinates are relative to the tab's parent.
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /** Moves both indicator edges linearly, by fraction, from the start tab to the end tab. */
    public void setIndicatorBoundsForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF start = calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF end = calculateIndicatorWidthForTab(tabLayout, endTitle);
        // Only the left and right edges move; top and bottom stay. For example, 0..100 to 100..300
        // at 0.5 gives 50..200.
        indicator.setBounds(AnimationUtils.lerp((int) start.left, (int) end.left, fraction), indicator.getBounds().top,
                AnimationUtils.lerp((int) start.right, (int) end.right, fraction), indicator.getBounds().bottom);
    }
}
