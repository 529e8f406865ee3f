package com.karumi.dexter.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static void show(View view, String text, int duration, String actionText, View.OnClickListener onClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        // The walk stops at the first CoordinatorLayout or at the frame whose id is
        // android.R.id.content; any other FrameLayout is kept as a fallback while climbing, so the
        // outermost one seen before the root wins.
        ViewGroup viewGroup = null;
        // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout seen
        while (true) {
            if (view instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() != 16908290) {
                    viewGroup = (ViewGroup) view;
                } else {
                    viewGroup = (ViewGroup) view;
                    break;
                }
            }
            ViewParent parent = view == null ? null : view.getParent();
            view = parent instanceof View ? (View) parent : null;
            if (view == null) {
                break;
            }
        }
        // Reached only when neither a CoordinatorLayout nor any FrameLayout lies on the path from
        // the view to the root.
        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // Snackbar.make finds the same parent again from viewGroup, inflates the material content
        // layout (or the older design layout when the theme lacks the snackbar content styles)
        // and sets the text and duration.
        Snackbar snackbar = Snackbar.make(viewGroup, text, duration);
        // The action view is touched only when both text and listener are given; an empty text
        // hides the action and clears its listener. A click runs the listener, then dismisses.
        if (actionText != null && onClickListener != null) {
            snackbar.setAction(actionText, onClickListener);
        }
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        // Queued with the SnackbarManager: if this snackbar is already showing, only its duration
        // is updated and its timeout rescheduled; otherwise it becomes the next one, shown at once
        // or after the current one is dismissed.
        snackbar.show();
    }

}
