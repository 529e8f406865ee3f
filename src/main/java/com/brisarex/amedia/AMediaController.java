/*
 * Extends MediaController so that its control bar can live inside a FrameLayout of the host layout
 * instead of the controller's own window. When wrapper is set, added views go into the wrapper,
 * hide fades the wrapper out, and show makes the wrapper visible and fades it in. Without a
 * wrapper, behaviour falls back to the plain MediaController.
 */
package com.brisarex.amedia;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import unnamed.ColorConstants;
import unnamed.HideAnimationListener;

public class AMediaController extends MediaController {
    public FrameLayout wrapper = null;

    public AMediaController(Context context) {
        super(context);
    }
    public boolean transparentBackground = false;

    /**
     * Replaces the wrapper's children with the view the controller adds, so only one control bar
     * is ever inside the wrapper. Its background is cleared when transparentBackground is set.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (wrapper != null) {
            wrapper.removeAllViews();
            wrapper.addView(child, params);
            int cnt = wrapper.getChildCount();
            if (transparentBackground) {
                child.setBackgroundResource(ColorConstants.transparent);
            }
        } else
            super.addView(child, params);
    }

    /**
     * After the normal hide, fades the wrapper to alpha 0 over 300 ms, but only if it is VISIBLE.
     * HideAnimationListener receives this controller, the wrapper and the layout transition.
     */
    @Override
    public void hide() {
        super.hide();

        if (wrapper != null) {
            View v = wrapper;
            LayoutTransition transition = getLayoutTransition();
            if (v == null) return;
            if (v.getVisibility() != View.VISIBLE) {
                return;
            } else {
                v.clearAnimation();
                v.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new HideAnimationListener(
                                AMediaController.this,
                                v,
                                transition));
            }
        }
    }

    /**
     * Acts only when the wrapper is INVISIBLE, so a wrapper that is VISIBLE or GONE is left
     * untouched; otherwise it fades the wrapper from its current alpha to 1 over 300 ms.
     */
    @Override
    public void show(int timeout) {
        super.show(timeout);

        if (wrapper != null) {
            int w = wrapper.getWidth();
            int h = wrapper.getHeight();
            View v = wrapper;
            LayoutTransition transition = getLayoutTransition();

            if (v == null) return;
            if (v.getVisibility() != View.INVISIBLE) return;

            v.clearAnimation();

            // The APPEARING transition is switched off around setVisibility, so the layout
            // transition does not animate on top of the alpha fade; it is switched back on right
            // after.
            if (transition != null) {
                transition.disableTransitionType(LayoutTransition.APPEARING);
            }
            v.setVisibility(View.VISIBLE);
            if (transition != null) {
                transition.enableTransitionType(LayoutTransition.APPEARING);
            }

            v.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null);
        }
    }
}
