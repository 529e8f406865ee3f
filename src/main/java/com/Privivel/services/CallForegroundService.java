package com.Privivel.services;

import android.app.Notification;
import android.app.NotificationManager;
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
 * Keeps the app in the foreground while a call is being set up or is in progress, with an ongoing
 * notification that opens the call screen. CallController starts it and stops it when the call
 * ends.
 */
public class CallForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts (or refreshes) the ongoing-call notification, named after the current call.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper helper = NotificationHelper.getInstance();
        String title = getString(R.string.Call_CallTitle);
        String name = CallController.getInstance().getCallDisplayName();
        // An empty name falls back to the generic in-progress text; a null name would throw here.
        String text = name.isEmpty() ? getString(R.string.Call_InProgress) : name;
        Notification notification = helper.createNotification("gk_process", "ch_process", NotificationCompat.CATEGORY_CALL,
                title, text, title, 0, null, AudioAttributes.USAGE_VOICE_COMMUNICATION,
                NotificationManager.IMPORTANCE_LOW, -1, System.currentTimeMillis(), true, false, null, null, CallActivity.class);
        // Each start command posts the notification again under the id looked up for "gk_process".
        startForeground(helper.getNotificationId("gk_process"), notification);
        // After the process is killed, the system does not restart the service until there is a
        // new start command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // true also removes the ongoing-call notification.
        stopForeground(true);
        super.onDestroy();
    }
}
