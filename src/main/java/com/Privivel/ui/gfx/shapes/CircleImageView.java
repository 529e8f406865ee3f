/*
 * Defines an image view drawn on a circle background that fades and scales itself in and out.
 * show() and hide() move a small state field between showing and hiding states and start the
 * matching AnimatorSet, after cancelling the opposite one if it is still running. A hardware layer
 * is switched on for each animation and switched off by every invalidate override.
 */
package com.Privivel.ui.gfx.shapes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.Privivel.R;

import unnamed.CircleHideListener;
import unnamed.CircleShowListener;

public class CircleImageView extends AppCompatImageView {

    /**
     * Holds one of the four private state constants below. The view starts as DETACHED, so the
     * first show() is accepted.
     */
    public int state = DETACHED;
    public final AnimatorSet showAnimator;
    public final AnimatorSet hideAnimator;

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundResource(R.drawable.shape_circle);
        // The view starts hidden; only the show animation's alpha track makes it visible.
        setVisibility(INVISIBLE);
        showAnimator = new AnimatorSet();
        showAnimator.setDuration(1000);
        // Over 1000 ms scale runs 0.9 → 1 → 1.1 → 1, which gives a small overshoot, while alpha
        // fades from 0 to 1.
        showAnimator.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        );
        showAnimator.addListener(new CircleShowListener(this));
        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(500);
        // Over 500 ms the view shrinks from 1 to 0.9 and fades from 1 to 0.
        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        );
        hideAnimator.addListener(new CircleHideListener(this));
    }

    private void setHardwareLayer(boolean useHardwareLayer) {
        setLayerType(useHardwareLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public void show() {
        // show() is accepted only when hiding or detached, so calling it while showing or shown
        // does nothing. A running hide is cancelled first so the two animator sets do not write
        // scaleX, scaleY and alpha at the same time.
        if ((state == CircleImageView.ANIMATING_HIDE) || (state == CircleImageView.DETACHED)) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            state = CircleImageView.ANIMATING_SHOW;
            // The hardware layer is set before start() so that the animated scale and alpha
            // changes are composited from the layer.
            setHardwareLayer(true);
            showAnimator.start();
        }
    }

    public void hide() {
        // hide() mirrors show(). It is accepted only while showing or shown, and it cancels a
        // running show first.
        if ((state == CircleImageView.ANIMATING_SHOW) || (state == CircleImageView.SHOWN)) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            state = CircleImageView.ANIMATING_HIDE;
            setHardwareLayer(true);
            hideAnimator.start();
        }
    }

    private static final int DETACHED = 1;
    private static final int ANIMATING_SHOW = 2;
    private static final int SHOWN = 3;
    private static final int ANIMATING_HIDE = 4;

    /**
     * Exposes the private setHardwareLayer to code outside this class.
     */
    public static void applyHardwareLayer(CircleImageView circleImage, boolean enabled) {
        circleImage.setHardwareLayer(enabled);
    }

    @Override
    public void invalidate() {
        // Each invalidate variant turns the hardware layer off before redrawing. The next show()
        // or hide() turns it back on.
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.invalidate();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.invalidateDrawable(drawable);
    }

    @Override
    public void invalidateOutline() {
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.invalidateOutline();
    }

    @Override
    public void invalidate(Rect dirty) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.invalidate(l, t, r, b);
    }
}
