package com.Privivel.services.jobservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AuthStateHolder;
import unnamed.PinAttemptStore;

/**
 * Runs while the app is used, to learn when the user removes its task from recents: the app is
 * then complete, so the contact subscription is dropped and no lock job is started for it.
 */
public class RemovedAppFromRecentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start clears the flag, so a new use after a removal no longer counts as complete.
        AuthStateHolder.getInstance().complete = false;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // onTaskRemoved only arrives while this service is running, which is why it is started
        // while the app is used.
        super.onTaskRemoved(rootIntent);
        AuthStateHolder.getInstance().complete = true;
        PinAttemptStore.getInstance().setContactsSubscribed(false);
        stopSelf();
    }
}
