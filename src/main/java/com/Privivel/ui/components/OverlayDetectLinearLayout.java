/*
 * A LinearLayout built from XML attributes whose touch security filter passes each event to the
 * platform's own check and returns that result unchanged.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class OverlayDetectLinearLayout extends LinearLayout {
    public OverlayDetectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        return super.onFilterTouchEventForSecurity(event);
    }
}
