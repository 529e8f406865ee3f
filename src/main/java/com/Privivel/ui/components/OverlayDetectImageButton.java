/*
 * Image button whose security touch filter override defers entirely to AppCompatImageButton, so
 * whether a touch is kept stays unchanged.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

public class OverlayDetectImageButton extends AppCompatImageButton {

    public OverlayDetectImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        return super.onFilterTouchEventForSecurity(event);
    }
}
