package com.Privivel.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.Privivel.ui.components.MonogramView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Moves and scales the MonogramView while the AppBarLayout it depends on scrolls.
 */
public class ContactDetailMonogramTextViewBehavior extends CoordinatorLayout.Behavior<MonogramView> {
    public ContactDetailMonogramTextViewBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final MonogramView child, final View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final MonogramView child, final View dependency) {
        // -1 means not yet recorded. The first layout pass stores the resting position, and later
        // passes use it as the baseline.
        if (child.originalX == -1) {
            child.originalX = child.getX();
        }
        if (child.originalY == -1) {
            child.originalY = child.getY();
        }
        child.setDependencyDifferent(dependency);

        final int maxScroll = ((AppBarLayout) dependency).getTotalScrollRange();
        // The fraction of the app bar that is collapsed, from 0 when expanded to 1 when fully
        // collapsed. A total scroll range of 0 is treated as fully expanded.
        final float percentage = maxScroll == 0 ? 0 : Math.abs(dependency.getY()) / maxScroll;

        float childPosition = (1 - percentage) * child.originalY;

        // Full collapse shrinks the view to 1 - 1/2.6, about 0.62 of its size.
        float scale = 1 - (percentage / 2.6f);

        // The negated comparison also catches NaN, so a bad percentage pins the view at 0.
        if (!(childPosition > 0)) {
            childPosition = 0;
        }

        child.setY(childPosition);

        child.setScaleX(scale);
        child.setScaleY(scale);

        return true;
    }
}
