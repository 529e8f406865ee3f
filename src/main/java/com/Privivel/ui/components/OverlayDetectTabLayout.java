/*
 * A Material TabLayout built from XML attributes whose touch security filter passes each event to
 * the platform's own check and returns that result unchanged.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

public class OverlayDetectTabLayout extends TabLayout {
    public OverlayDetectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        return super.onFilterTouchEventForSecurity(event);
    }
}
