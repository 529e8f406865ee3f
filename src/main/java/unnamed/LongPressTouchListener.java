/*
 * Detects a long press on a view and then forwards the rest of the gesture to a popup list
 * supplied by subclasses. On ACTION_DOWN it posts two delayed runnables. One asks the parent to
 * stop intercepting after the tap timeout; the other can switch into long-press mode after a
 * shortened delay. Once longPressing is set, each later event is translated into the popup list's
 * coordinates and passed on until the gesture ends. Subclasses supply getPopup and canOpenPopup,
 * and detaching the view resets the gesture state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class LongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public Runnable longPressRunnable;
    public boolean longPressing;
    /**
     * Pointer id captured on ACTION_DOWN and reset to -1 on detach. It is used to find the pointer
     * on moves and is passed along when events are forwarded to the popup.
     */
    public int activePointerId;
    public Runnable parentInterceptRunnable;
    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    /**
     * Scratch array reused by getLocationOnScreen, so forwarding an event allocates no array.
     */
    public final int[] locationBuffer = new int[2];

    public LongPressTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Waits halfway between the tap timeout and the system long-press timeout. With 100 ms and
        // 500 ms, for example, this gives 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + this.tapTimeout) / 2;
    }

    /**
     * Either runnable may still be null if no ACTION_DOWN has happened yet, hence the null checks.
     */
    public final void cancelPendingCallbacks() {
        if (this.longPressRunnable != null) {
            this.view.removeCallbacks(this.longPressRunnable);
        }
        if (this.parentInterceptRunnable != null) {
            this.view.removeCallbacks(this.parentInterceptRunnable);
        }
    }

    public abstract ShowableListMenu getPopup();

    public abstract boolean canOpenPopup();

    /**
     * Always returns true, so onTouch ends long-press mode whenever forwarding is rejected.
     */
    public boolean dismissPopup() {
        ShowableListMenu popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean wasLongPressing = this.longPressing;
        boolean handled;
        // In long-press mode, every event is sent to the popup list instead of the view.
        if (wasLongPressing) {
            handled = false;
            View view = this.view;
            ShowableListMenu popup = getPopup();
            if (popup != null && popup.isShowing()) {
                DropDownList popupView = (DropDownList) popup.getListView();
                if (popupView != null && popupView.isShown()) {
                    // translate the event from this view's coordinates into the popup list's
                    MotionEvent translated = MotionEvent.obtainNoHistory(event);
                    int[] location = this.locationBuffer;
                    view.getLocationOnScreen(location);
                    translated.offsetLocation(location[0], location[1]);
                    location = this.locationBuffer;
                    popupView.getLocationOnScreen(location);
                    translated.offsetLocation(-location[0], -location[1]);
                    handled = popupView.onForwardedEvent(translated, this.activePointerId);
                    translated.recycle();
                    // ACTION_UP (1) and ACTION_CANCEL (3) end forwarding even when the popup
                    // accepted the event.
                    int action = event.getActionMasked();
                    handled = handled && !(action == 1 || action == 3);
                }
            }
            // dismissPopup returns true, so handled keeps its value. A rejected or final event
            // dismisses the popup and clears longPressing, and any other event keeps forwarding.
            if (!handled && dismissPopup()) {
                handled = false;
            } else {
                handled = true;
            }
        } else {
            handled = false;
            View view = this.view;
            if (view.isEnabled()) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembers which pointer started the gesture and schedules both
                        // runnables. The runnable instances are created once and reused for later
                        // gestures.
                        this.activePointerId = event.getPointerId(0);
                        if (this.parentInterceptRunnable == null) {
                            this.parentInterceptRunnable = new ParentInterceptRunnable();
                        }
                        view.postDelayed(this.parentInterceptRunnable, this.tapTimeout);
                        if (this.longPressRunnable == null) {
                            this.longPressRunnable = new LongPressRunnable();
                        }
                        view.postDelayed(this.longPressRunnable, this.longPressTimeout);
                    break;
                    case MotionEvent.ACTION_MOVE:
                        int pointerIndex = event.findPointerIndex(this.activePointerId);
                        if (pointerIndex >= 0) {
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            float touchSlop = this.touchSlop;
                            // Leaving the view's bounds, widened by touchSlop on each side,
                            // cancels the pending runnables and claims the gesture from the
                            // parent. Example: with a slop of 8 on a 100 px wide view, x from -8
                            // up to, but not including, 108 counts as inside.
                            if (!(x >= (-touchSlop) && y >= (-touchSlop) && x < ((float)(view.getRight() - view.getLeft()) + touchSlop) && y < ((float)(view.getBottom() - view.getTop()) + touchSlop))) {
                                cancelPendingCallbacks();
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                handled = true;
                            }
                        }
                    break;
                    case MotionEvent.ACTION_UP:
                        cancelPendingCallbacks();
                    break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingCallbacks();
                    break;
                }
            }
            // A move out of bounds only starts long-press mode if the subclass allows a popup;
            // otherwise the event is not consumed.
            if (handled && canOpenPopup()) {
                handled = true;
            } else {
                handled = false;
            }
            // A synthetic ACTION_CANCEL is sent to the view itself, so its own press and click
            // handling stops while the popup takes over.
            if (handled) {
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                this.view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.longPressing = handled;
        // Returning true when long-press mode was already active also consumes the final event
        // that ends it.
        return handled || wasLongPressing;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        this.longPressing = false;
        this.activePointerId = -1;
        if (this.parentInterceptRunnable != null) {
            this.view.removeCallbacks(this.parentInterceptRunnable);
        }
    }

    /**
     * Posted for the tap timeout; when it runs, it asks the parent to stop intercepting touch
     * events for the rest of the gesture.
     */
    public class ParentInterceptRunnable implements Runnable {
        @Override
        public void run() {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Clears both pending callbacks. Long-press mode starts only when the view is enabled,
            // not long-clickable and canOpenPopup agrees, and the view's own touch handling is
            // then cancelled the same way onTouch does it.
            cancelPendingCallbacks();
            View view = LongPressTouchListener.this.view;
            if (view.isEnabled() && !view.isLongClickable() && canOpenPopup()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                longPressing = true;
            }
        }
    }
}
