package com.Privivel.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.Privivel.R;

import unnamed.ModeManager;
import unnamed.SafetynetErrorCallback;

/**
 * Runs the SafetyNet device check that a login with attestation asks for: the list of harmful
 * apps, whose outcome ModeManager posts. When the check can't be started, the bound client is
 * told through callback.
 */
public class SafetynetForegroundService extends Service {

    public class ServiceBinder extends Binder {
        public SafetynetForegroundService getService() {
            return SafetynetForegroundService.this;
        }
    }

    public final IBinder binder = new ServiceBinder();

    /**
     * Set by the bound client. While it is null, a failure only stops the service and is not
     * reported.
     */
    public SafetynetErrorCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Only a RuntimeException thrown while starting the request is caught; the outcome
            // itself comes through ModeManager.
            ModeManager.requestHarmfulAppsList(ModeManager.getInstance());
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(R.string.Login_LoginProtocolCausality_AttestationCannotVerify);
            }
            // The service stops itself only on failure; after a successful start it keeps running.
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
