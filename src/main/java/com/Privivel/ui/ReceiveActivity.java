/*
 * Takes an incoming intent's attachments into MessageSyncManager, opens the main screen when the
 * app is unlocked and authenticated, and then finishes. When logged in, onResume starts
 * PinAttemptStore and waits for bus event 1 before processing the intent; otherwise the intent is
 * processed at once.
 */
package com.Privivel.ui;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.CallEventListener;
import unnamed.PinAttemptStore;
import unnamed.CertificatePolicy;
import unnamed.MessageSyncManager;
import unnamed.EventBus2;
import unnamed.AuthStateHolder;

public class ReceiveActivity extends BaseActivity implements CallEventListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener for event 1 is registered in onResume, so each pause removes it and each
        // logged-in resume adds it again.
        EventBus2.getInstance().unregister(this, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AuthStateHolder.getInstance().isLoggedIn()) {
            // Wait for event 1 before processing the intent.
            EventBus2.getInstance().register(this, 1, false);
            PinAttemptStore.getInstance().start();
        } else {
            processIntentAndFinish();
        }
    }

    // CallEventListener

    @Override
    public void onEvent(int eventMsg, Bundle eventArgs) {
        if (eventMsg == 1) {
            processIntentAndFinish();
        }
    }

    public final void processIntentAndFinish() {
        // Handle intent.
        MessageSyncManager.getInstance().addAttachmentsFromIntent(getIntent(), true);

        if (!AuthStateHolder.getInstance().isLocked() && AuthStateHolder.getInstance().isAuthenticated()) {
            // Launch main activity if authenticated.
            CertificatePolicy.getInstance().startMain(null, true);
        }
        // finish runs whether or not the main screen was started.
        finish();
    }
}
