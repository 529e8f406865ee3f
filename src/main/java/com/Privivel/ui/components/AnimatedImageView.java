/*
 * Starts or stops the frame animations of both the image drawable and the background whenever
 * visibility or window focus changes, and delays each start by a random amount.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

import unnamed.AnimationStarter;

/**
 * ImageView that plays its frame animations only while it is visible and its window has
 * focus, and stops them otherwise.
 */
public class AnimatedImageView extends AppCompatImageView {

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null and any drawable that is not an AnimationDrawable are ignored. A stop takes effect at
     * once. A start is posted through an AnimationStarter to a Handler on the calling thread's
     * looper after nextInt(1001) + 0, that is 0 to 1000 ms. Views refreshed together therefore
     * start at different moments.
     */
    public final void updateAnimation(Drawable drawable, boolean play) {
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;

            if (play) {
                final int highEndRandomNumber = 1000;
                final int lowEndRandomNumber = 0;
                Random random = new Random();

                int randomWaitTime = random.nextInt((highEndRandomNumber - lowEndRandomNumber) + 1)
                        + lowEndRandomNumber;
                new Handler().postDelayed(new AnimationStarter(animation), randomWaitTime);
            } else {
                animation.stop();
            }
        }
    }

    public final void refreshAnimation() {
        // Playing requires both conditions. Losing focus while still visible stops the animations.
        boolean visible = (getVisibility() == View.VISIBLE) && hasWindowFocus();
        updateAnimation(getDrawable(), visible);
        updateAnimation(getBackground(), visible);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        refreshAnimation();
    }
}
