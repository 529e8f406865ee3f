package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * MonogramView is a text view that remembers its original position and its offset from the
 * view it depends on.
 */
public class MonogramView extends AppCompatTextView {

    /**
     * -1 marks a value that has not been recorded yet. Each value is set once and then kept.
     */
    public float originalX = -1;
    public float originalY = -1;
    public float offsetX = -1;
    public float offsetY = -1;

    public MonogramView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDependencyDifferent(final View dependency) {
        if(dependency != null) {
            // The offsets are captured on the first call that gets a non-null dependency, and
            // later movement does not change them.
            if(offsetX == -1) {
                offsetX = getX() - dependency.getX();
            }
            if(offsetY == -1) {
                offsetY = getY() - dependency.getY();
            }
        }
    }
}
