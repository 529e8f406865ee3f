package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.google.android.material.snackbar.j;

import java.util.ArrayList;

import unnamed.Layout;

public class SnackbarUtils {

    public static void show(View view, String text, int duration, String actionText, View.OnClickListener onClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        // The walk stops at the first CoordinatorLayout or at the frame whose id is
        // android.R.id.content; any other FrameLayout is kept as a fallback while climbing, so the
        // outermost one seen before the root wins.
        int[] styleAttrs = Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS;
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
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray attributes = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
        // A missing attribute yields -1; if either style is absent the older design layout is
        // inflated instead of the material one.
        int buttonStyleResId = attributes.getResourceId(0, -1);
        int textViewStyleResId = attributes.getResourceId(1, -1);
        attributes.recycle();
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) inflater.inflate((buttonStyleResId == -1 || textViewStyleResId == -1) ? Layout.design_layout_snackbar_include : Layout.mtrl_layout_snackbar_include, viewGroup, false);
        Snackbar snackbar = new Snackbar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
        snackbar.duration = duration;
        // The action view is touched only when both text and listener are given; an empty text
        // hides the action and clears its listener.
        if (actionText != null && onClickListener != null) {
            TextView actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
            if (TextUtils.isEmpty(actionText)) {
                actionView.setVisibility(8);
                actionView.setOnClickListener(null);
                snackbar.hasAction = false;
            } else {
                snackbar.hasAction = true;
                actionView.setVisibility(0);
                actionView.setText(actionText);
                actionView.setOnClickListener(new j(snackbar, onClickListener));
            }
        }
        // The callback list is created lazily so snackbars without callbacks carry no list.
        if (callback != null) {
            if (snackbar.callbacks == null) {
                snackbar.callbacks = new ArrayList();
            }
            snackbar.callbacks.add(callback);
        }
        // Queue the snackbar with the manager
        SnackbarManager manager = SnackbarManager.getInstance();
        int snackbarDuration = snackbar.getDuration();
        SnackbarManager.Callback managerCallback = snackbar.managerCallback;
        // If this snackbar is already showing, only its duration is updated and its timeout
        // rescheduled, so it is not queued twice.
        synchronized (manager.lock) {
            if (manager.isCurrentSnackbarLocked(managerCallback)) {
                SnackbarManager.SnackbarRecord current = manager.currentSnackbar;
                current.duration = snackbarDuration;
                manager.handler.removeCallbacksAndMessages(current);
                manager.scheduleTimeoutLocked(manager.currentSnackbar);
            } else {
                // A snackbar already waiting next keeps its slot with the new duration; otherwise
                // it replaces whatever was queued next.
                if (manager.isNextSnackbarLocked(managerCallback)) {
                    manager.nextSnackbar.duration = snackbarDuration;
                } else {
                    manager.nextSnackbar = new SnackbarManager.SnackbarRecord(snackbarDuration, managerCallback);
                }
                SnackbarManager.SnackbarRecord currentRecord = manager.currentSnackbar;
                // When a current snackbar exists and cancelling it succeeds, the next one is shown
                // later after it is dismissed; otherwise it is shown at once.
                if (currentRecord == null || !manager.cancelSnackbarLocked(currentRecord, 4)) {
                    manager.currentSnackbar = null;
                    manager.showNextSnackbarLocked();
                }
            }
        }
    }

}
