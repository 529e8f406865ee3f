package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Firebase project settings an installation is registered under, with the application
 * context. Once deleted it may not be used any more.
 */
public final class FirebaseApp {
    public final Context applicationContext;
    public final String apiKey;
    public final String applicationId;
    public final String projectId;
    /**
     * Atomic, so a delete on one thread is seen by checkNotDeleted on another.
     */
    public final AtomicBoolean deleted = new AtomicBoolean(false);

    public FirebaseApp(Context context, String apiKey, String applicationId, String projectId) {
        // The application context outlives any activity passed in, so holding it never keeps that
        // activity alive.
        this.applicationContext = context.getApplicationContext();
        this.apiKey = apiKey;
        this.applicationId = applicationId;
        this.projectId = projectId;
    }

    /** A key that tells apart the files of different apps in one process. */
    public String getPersistenceKey() {
        // Two apps with the same application id share this key and so the same files.
        return applicationId;
    }

    public void checkNotDeleted() {
        if (deleted.get()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public void delete() {
        deleted.set(true);
    }
}
