package com.Privivel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.Privivel.R;
import com.Privivel.ui.CallActivity;

import unnamed.CallController;
import unnamed.NotificationHelper;

/**
 * Runs while an incoming call rings: a high-priority call notification whose full-screen intent
 * brings up the call screen, also over the lock screen. CallController starts it when the call
 * rings and stops it once the call is answered or ends.
 */
public class CallIncomingForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper helper = NotificationHelper.getInstance();
        int notificationId = helper.getNotificationId("gk_call");
        String title = getString(R.string.Call_IncommingCallTitle);
        String name = CallController.getInstance().getCallDisplayName();
        // With no display name, the title is repeated as the text.
        String text = name.isEmpty() ? title : name;

        Intent callIntent = new Intent(this, CallActivity.class);
        // NEW_TASK is required, since the screen is started from a pending intent and not from an
        // activity.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code. UPDATE_CURRENT refreshes a pending
        // intent already held, and newer Android versions require the IMMUTABLE or MUTABLE flag.
        PendingIntent fullScreenIntent = PendingIntent.getActivity(this, notificationId, callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = helper.createNotification("gk_call", "ch_call", NotificationCompat.CATEGORY_CALL,
                title, text, title, 0, null, AudioAttributes.USAGE_NOTIFICATION_RINGTONE,
                NotificationManager.IMPORTANCE_HIGH, -1, System.currentTimeMillis(), true, false, fullScreenIntent, null, CallActivity.class);
        // The same id as the pending intent's request code.
        startForeground(notificationId, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
