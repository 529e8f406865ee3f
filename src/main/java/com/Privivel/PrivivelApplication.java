/*
 * Wires up the process once: it sets the context and WorkManager, subscribes the PIN attempt store
 * and the call controller to numbered bus events, then adds the lifecycle hooks and starts the
 * store. After that, the count of started activities alone decides when the background flag
 * changes and when events 401 and 402 go out.
 */
package com.Privivel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import unnamed.AppContextHolder;
import unnamed.AuthStateHolder;
import unnamed.CallController;
import unnamed.CertificatePolicy;
import unnamed.EventBus2;
import unnamed.ModeManager;
import unnamed.PinAttemptStore;

/**
 * The app's process: keeps the application context, makes WorkManager available, sets up the
 * singletons that follow the app's events, reports the app coming to the foreground (401) and
 * going to the background (402), and starts the core.
 */
public class PrivivelApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onStart and onStop; the app is in the foreground while any is.
     */
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().context = this;
        // WorkManager.initialize throws if WorkManager is already initialized, so this guard stops
        // a second set-up from failing.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }

        EventBus2 bus = EventBus2.getInstance();
        PinAttemptStore attemptStore = PinAttemptStore.getInstance();
        bus.register(attemptStore, 104, false).register(attemptStore, 108, false);
        bus.register(attemptStore, 206, false).register(attemptStore, 207, false);
        bus.register(attemptStore, 401, true).register(attemptStore, 402, true);
        CallController callController = CallController.getInstance();
        bus.register(callController, 506, false).register(callController, 701, false);
        bus.register(callController, 702, false).register(callController, 703, false);
        // Called only to create the singleton now; the returned instance is not kept.
        ModeManager.getInstance();

        registerActivityLifecycleCallbacks(this);
        // Started last, after the bus wiring and the lifecycle registration are in place.
        attemptStore.start();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count: going from 0 to 1 clears the background flag and
        // posts 401, while going from 1 to 2 does nothing.
        if (startedActivities++ == 0) {
            AuthStateHolder.getInstance().inBackground = false;
            EventBus2.getInstance().post(401, null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new count: going from 1 to 0 posts 402. While
        // externalActivityPending is set, the count still drops but the app stays marked as
        // foreground and no 402 is posted.
        if (--startedActivities == 0 && !AuthStateHolder.getInstance().externalActivityPending) {
            AuthStateHolder.getInstance().inBackground = true;
            EventBus2.getInstance().post(402, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, not only when the app returns to the foreground.
        CertificatePolicy.getInstance().onScreenShown(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
