package com.Privivel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the dismissal of a message or recents notification. The count it showed lives only in
 * the notification, so the next one in that group starts again from one; what is left here is
 * the group summary, which is cancelled once no other member of the group remains.
 */
public class DeletedNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String groupKey = intent.getStringExtra("notificationGroupeKey");
        // A broadcast without a group key is ignored.
        if (groupKey == null) {
            return;
        }
        // The same cleanup as a tap, but the app is not opened.
        NotificationReceiver.clearGroup(context, groupKey);
    }
}
