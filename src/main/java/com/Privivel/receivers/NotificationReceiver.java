package com.Privivel.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Privivel.ui.LauncherActivity;
import com.Privivel.ui.MainActivity;

import unnamed.AuthStateHolder;
import unnamed.NotificationHelper;

/**
 * Receives the tap on a message or recents notification: clears that notification with its group
 * summary and opens the app on the group's tab.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The tag the notifications of a group are posted under: "tg_new_message" for "gk_messages",
     * "tg_missed_call" for "gk_recents", null for any other group.
     */
    public static String getNotificationTag(String groupKey) {
        // equals is called on the literal, so a null key gives null instead of throwing.
        if ("gk_messages".equals(groupKey)) {
            return "tg_new_message";
        }
        if ("gk_recents".equals(groupKey)) {
            return "tg_missed_call";
        }
        return null;
    }

    /**
     * Cancels the group's notification and, through cancelNotificationGroup, its summary once it is
     * the last one. Does nothing for an unknown group.
     */
    public static void clearGroup(Context context, String groupKey) {
        String tag = getNotificationTag(groupKey);
        if (tag == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance();
        // The receiver may run before start-up has filled in the manager.
        if (helper.notificationManager == null) {
            helper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // For an unknown group the method has already returned before reaching this point.
        helper.cancelNotificationGroup(tag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String groupKey = intent.getStringExtra("notificationGroupeKey");
        if (groupKey == null) {
            return;
        }
        clearGroup(context, groupKey);

        // When signed in, the main screen selects the group's tab from "notificationGroupeKey"
        // (at once, or after unlocking); otherwise the launcher routes to login or authorization.
        Class<?> screen = AuthStateHolder.getInstance().isAuthenticated() ? MainActivity.class : LauncherActivity.class;
        Intent open = new Intent(context, screen);
        open.setAction(Intent.ACTION_MAIN);
        open.addCategory(Intent.CATEGORY_LAUNCHER);
        open.putExtra("notificationGroupeKey", groupKey);
        // Passed on unchanged; 0 when the tapped notification carried no count.
        open.putExtra("notificationBadgeCount", intent.getIntExtra("notificationBadgeCount", 0));
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP with
        // SINGLE_TOP hands the extras to a running screen through onNewIntent instead of stacking
        // a new copy.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(open);
    }
}
