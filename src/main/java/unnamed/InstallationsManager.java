package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps this app installation's entry for Firebase Installations: it gives the installation an id
 * (FID) and keeps the entry in the installation store; registering it and its auth token need the
 * Firebase service, which this app does not reach. Entry listeners are told each new entry or
 * failure.
 */
public class InstallationsManager {
    /** Guards every read and write of the store within this process. */
    public static final Object LOCK = new Object();

    public final FirebaseApp firebaseApp;
    public final InstallationStore installationStore;
    public final InstallationUtils utils = new InstallationUtils();
    public final Set<FidListener> fidListeners = Collections.synchronizedSet(new HashSet<FidListener>());
    public final List<EntryListener> entryListeners = new ArrayList<>();
    public final ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
    public String cachedFid;

    public InstallationsManager(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
        this.installationStore = new InstallationStore(firebaseApp);
    }

    /** Told each entry the manager reaches, or why it failed. */
    public interface EntryListener {
        void onEntry(InstallationEntry entry);

        void onError(Exception e);
    }

    public synchronized void addEntryListener(EntryListener listener) {
        entryListeners.add(listener);
    }

    /**
     * Makes sure a FID exists (generating one when the store has none), reports the entry, and
     * then registers it or refreshes its token on the network thread. forceRefresh asks for a new
     * token even when the stored one is still good.
     */
    public void refresh(boolean forceRefresh) {
        InstallationEntryValue entry;
        // LOCK keeps two threads of this process from each finding the store empty and writing
        // different FIDs.
        synchronized (LOCK) {
            firebaseApp.checkNotDeleted();
            CrossProcessLock fileLock = CrossProcessLock.acquire(firebaseApp.applicationContext, "generatefid.lock");
            try {
                entry = installationStore.readEntry();
                if (entry.isInvalid()) {
                    entry = entry.withUnregisteredFid(generateFid());
                    installationStore.writeEntry(entry);
                }
            } finally {
                // When acquire gives null, the store is read and written under LOCK alone.
                if (fileLock != null) {
                    fileLock.release();
                }
            }
        }
        // Only the reported entry loses its token; nothing is written back to the store after
        // this.
        if (forceRefresh) {
            entry = entry.withClearedAuthToken();
        }
        notifyEntry(entry);
        // The single-thread executor runs these tasks one at a time, in the order they were
        // submitted.
        networkExecutor.execute(new FidGenerationTask(this, forceRefresh, 1));
    }

    /** A random FID: 22 URL-safe base64 characters starting with c, d, e or f. */
    public static String generateFid() {
        UUID uuid = UUID.randomUUID();
        // The UUID's 16 bytes plus one spare byte, which receives the first byte before that byte
        // is changed.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();
        // Byte 0's high four bits are kept at the end before being overwritten.
        bytes[16] = bytes[0];
        // Setting the top bits to 0111 makes the first 6-bit group 28 to 31, which base64 writes
        // as c, d, e or f.
        bytes[0] = (byte) ((0x0F & bytes[0]) | 0x70);
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // 17 bytes encode to 23 characters; 22 cover 132 bits: the 0111 prefix plus all 128 UUID
        // bits, ending with the four moved ones.
        return encoded.substring(0, 22);
    }

    /**
     * Registers the entry's FID with the Firebase Installations service, which this app does not
     * reach: the registration is reported unavailable.
     */
    public InstallationEntry registerFid(InstallationEntry entry) throws InstallationException {
        throw new InstallationException(InstallationException.UNAVAILABLE);
    }

    /**
     * Gets a new auth token from the same service, likewise unavailable.
     */
    public InstallationEntry fetchAuthToken(InstallationEntry entry) throws InstallationException {
        throw new InstallationException(InstallationException.UNAVAILABLE);
    }

    public synchronized void notifyEntry(InstallationEntry entry) {
        // A copy is iterated so a listener can add listeners while being told; without it the
        // reentrant add would break the loop.
        for (EntryListener listener : new ArrayList<>(entryListeners)) {
            listener.onEntry(entry);
        }
    }

    public synchronized void notifyError(Exception e) {
        for (EntryListener listener : new ArrayList<>(entryListeners)) {
            listener.onError(e);
        }
    }
}
