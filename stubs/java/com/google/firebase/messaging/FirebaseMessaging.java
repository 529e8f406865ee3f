// Stand-in for Firebase Cloud Messaging's token service (FirebaseMessaging), which needs Google services that can't run here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out the device's push token as FirebaseMessaging does, but without a server: the token is
 * a random id made on the first request and kept for the life of the process.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The push token, as an already completed task; listeners added to it run on the main thread.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            // A random id made locally, whereas the library gets its token from the FCM servers.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }
}
