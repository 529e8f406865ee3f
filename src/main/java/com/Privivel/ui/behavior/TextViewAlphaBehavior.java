/*
 * Fades a TextView and moves it toward the top as the AppBarLayout it depends on scrolls shut.
 */
package com.Privivel.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class TextViewAlphaBehavior extends CoordinatorLayout.Behavior<TextView> {
    /**
     * The first dependency change replaces the -100 sentinel with the text's laid-out Y, which
     * becomes its fixed base.
     */
    public float originalY = -100.f;
    public float parallaxFactor = 0.3f;

    public TextViewAlphaBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final TextView child, final View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final TextView child, final View dependency) {
        if(originalY == -100.f) {
            originalY = child.getY();
        }

        final int maxScroll = ((AppBarLayout) dependency).getTotalScrollRange();
        // A scroll range of 0 counts as expanded.
        final float percentage = maxScroll == 0 ? 0f : Math.abs(dependency.getY()) / maxScroll;

        // At a quarter collapsed with originalY 100, Y = 100 − 0.3·0.25·100 = 92.5 and alpha =
        // 0.75. Neither value goes below 0.
        child.setY(originalY - (parallaxFactor * percentage * originalY) > 0 ? originalY - (parallaxFactor * percentage * originalY) : 0);
        child.setAlpha(1 * (1 - percentage) > 0 ? 1 * (1 - percentage) : 0);

        return true;
    }
}
