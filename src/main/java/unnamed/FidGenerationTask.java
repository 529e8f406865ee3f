/*
 * Runs one of two installation jobs chosen by mode: mode 0 hands off to the manager's refresh, and
 * any other mode does a full pass here. That pass reads the stored entry, registers it or fetches
 * a new auth token, writes the result back, then notifies FID listeners, caches the FID and
 * reports either the new entry or an error. Each read and each write of the store holds both the
 * shared in-process LOCK and a cross-process file lock named generatefid.lock. The registration or
 * token step runs between those two sections, with neither lock held.
 */
package unnamed;

import java.io.IOException;

public final class FidGenerationTask implements Runnable {
    public final int mode;
    public final InstallationsManager installations;
    public final boolean forceRefresh;

    /**
     * z is the force-refresh flag and mode selects the branch taken in run.
     */
    public FidGenerationTask(InstallationsManager installations, boolean z, int mode) {
        this.mode = mode;
        this.installations = installations;
        this.forceRefresh = z;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.installations.refresh(this.forceRefresh);
                return;
            default: {
                InstallationsManager installations = this.installations;
                boolean forceRefresh = this.forceRefresh;
                Object lock = InstallationsManager.LOCK;
                InstallationEntry entry;
                synchronized (lock) {
                    FirebaseApp app = installations.firebaseApp;
                    app.checkNotDeleted();
                    CrossProcessLock fileLock = CrossProcessLock.acquire(app.applicationContext, "generatefid.lock");
                    try {
                        entry = installations.installationStore.readEntry();
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                InstallationEntry updated;
                try {
                    // An errored or unregistered entry is registered again. Otherwise a token is
                    // fetched only when forced or expired. In any other case the task ends here
                    // and nothing is written or notified.
                    if (entry.isErrored() || ((InstallationEntryValue) entry).status == InstallationStore.RegistrationStatus.UNREGISTERED) {
                        updated = installations.registerFid(entry);
                    } else if (forceRefresh || installations.utils.isTokenExpired(entry)) {
                        updated = installations.fetchAuthToken(entry);
                    } else {
                        return;
                    }
                } catch (InstallationException e) {
                    // A failed registration or token fetch is reported to the manager, and nothing
                    // is written back to the store.
                    installations.notifyError(e);
                    return;
                }
                synchronized (lock) {
                    FirebaseApp app = installations.firebaseApp;
                    app.checkNotDeleted();
                    CrossProcessLock fileLock = CrossProcessLock.acquire(app.applicationContext, "generatefid.lock");
                    try {
                        installations.installationStore.writeEntry(updated);
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                synchronized (installations) {
                    // Listeners hear of a change only when the FID read differs from the FID
                    // written. The check runs under the manager's own monitor.
                    if (installations.fidListeners.size() != 0 && !((InstallationEntryValue) entry).fid.equals(((InstallationEntryValue) updated).fid)) {
                        for (FidListener listener : installations.fidListeners) {
                            listener.onFidChanged(((InstallationEntryValue) updated).fid);
                        }
                    }
                }
                // Only a registered entry replaces the cached FID.
                if (updated.isRegistered()) {
                    String str = ((InstallationEntryValue) updated).fid;
                    synchronized (installations) {
                        installations.cachedFid = str;
                    }
                }
                // An errored result reports InstallationException(1) and an invalid one an
                // IOException. Any other result is passed on as the new entry.
                if (updated.isErrored()) {
                    installations.notifyError(new InstallationException(1));
                } else if (updated.isInvalid()) {
                    installations.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    installations.notifyEntry(updated);
                }
                return;
            }
        }
    }
}
