/*
 * A ViewPager whose paging can be switched off with setDisableScroll. While scrollDisabled is
 * true, both touch hooks return false without calling ViewPager. The pager then neither takes
 * touches from its pages nor swipes.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RichViewPager extends ViewPager {
    public boolean scrollDisabled = false;

    public RichViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.scrollDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !this.scrollDisabled && super.onTouchEvent(ev);
    }

    public void setDisableScroll(boolean disabled) {
        this.scrollDisabled = disabled;
    }
}
