/*
 * Moves a tab indicator between two tabs with different easing on its left and right edges, so the
 * edge facing the destination moves ahead and the trailing edge catches up, stretching the
 * indicator mid-move.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;

public class TabIndicatorAnimator extends IndicatorInterpolator {
    public static float easeInSine(float input) {
        // Eases in: 0 at 0, about 0.29 at 0.5, and 1 at 1.
        return (float) (1.0 - Math.cos(input * Math.PI / 2));
    }

    @Override
    public void setIndicatorBoundsForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF startIndicatorRect = calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicatorRect = calculateIndicatorWidthForTab(tabLayout, endTitle);
        float leftFraction;
        float rightFraction;
        // When moving right, the right edge follows sin (0.71 at halfway) and the left edge
        // follows the ease-in (0.29); when moving left the roles swap. For example, going from
        // 0–100 to 200–300 at fraction 0.5 gives left about 59 and right about 241.
        if (startIndicatorRect.left < endIndicatorRect.left) {
            leftFraction = easeInSine(fraction);
            rightFraction = (float) Math.sin(fraction * Math.PI / 2);
        } else {
            leftFraction = (float) Math.sin(fraction * Math.PI / 2);
            rightFraction = easeInSine(fraction);
        }
        // The rectangle edges are cut to int before interpolating.
        int left = AnimationUtils.lerp((int) startIndicatorRect.left, (int) endIndicatorRect.left, leftFraction);
        int right = AnimationUtils.lerp((int) startIndicatorRect.right, (int) endIndicatorRect.right, rightFraction);
        // Only left and right change; top and bottom are kept from the indicator's current bounds.
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }
}
