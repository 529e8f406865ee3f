/*
 * Slides a RecyclerView upward and fades it out as the AppBarLayout it depends on collapses.
 */
package com.Privivel.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class RecyclerViewAlphaBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    /**
     * -100 means no position has been captured yet. The first dependency change stores the child's
     * real Y here, and that base is used from then on.
     */
    public float originalY = -100.f;
    public float parallaxFactor = 0.3f;

    public RecyclerViewAlphaBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final RecyclerView child, final View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final RecyclerView child, final View dependency) {
        if(originalY == -100.f) {
            originalY = child.getY();
        }

        final int maxScroll = ((AppBarLayout) dependency).getTotalScrollRange();
        final float percentage = maxScroll > 0 ? Math.abs(dependency.getY()) / maxScroll : 0f;

        // With originalY 200 and the bar half collapsed (0.5), Y = 200 − 0.3·0.5·200 = 170 and
        // alpha = 0.5. Fully collapsed gives Y 140 and alpha 0. Both values are clamped at 0.
        child.setY(originalY - (parallaxFactor * percentage * originalY) > 0 ? originalY - (parallaxFactor * percentage * originalY) : 0);
        child.setAlpha(1 * (1 - percentage) > 0 ? 1 * (1 - percentage) : 0);

        return true;
    }
}
