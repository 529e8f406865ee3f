package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Keeps the push token in sync: while auto-init is on, a sync fetches the current token from
 * FirebaseMessaging and keeps it. Only one sync runs at a time.
 */
public class TokenSync {
    public volatile boolean autoInitEnabled = true;
    public String token;
    /**
     * Guarded by this object's lock; true while a token request is out.
     */
    public boolean syncing;

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /**
     * Returns at once while a request is out. The flag is cleared in the listener on every
     * outcome, so a later call can start a new request.
     */
    public synchronized void startSyncIfNecessary() {
        if (syncing) {
            return;
        }
        syncing = true;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                synchronized (TokenSync.this) {
                    syncing = false;
                    if (task.isSuccessful()) {
                        // A failed or cancelled request keeps the previous token.
                        token = task.getResult();
                    }
                }
            }
        });
    }
}
