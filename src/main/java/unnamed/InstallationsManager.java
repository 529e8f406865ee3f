package unnamed;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * Keeps this app installation registered with Firebase Installations: it gives the installation an
 * id (FID), registers it with the server and keeps a fresh auth token, storing the result in the
 * installation store. Entry listeners are told each new entry or failure.
 */
public class InstallationsManager {
    /** Guards every read and write of the store within this process. */
    public static final Object LOCK = new Object();

    public static final String API_BASE = "https://firebaseinstallations.googleapis.com/v1/";
    public static final String SDK_VERSION = "a:17.0.0";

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
                if (fileLock != null) {
                    fileLock.release();
                }
            }
        }
        if (forceRefresh) {
            entry = entry.withClearedAuthToken();
        }
        notifyEntry(entry);
        networkExecutor.execute(new FidGenerationTask(this, forceRefresh, 1));
    }

    /** A random FID: 22 URL-safe base64 characters starting with c, d, e or f. */
    public static String generateFid() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();
        bytes[16] = bytes[0];
        bytes[0] = (byte) ((0x0F & bytes[0]) | 0x70);
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return encoded.substring(0, 22);
    }

    /** Registers the entry's FID; a refused registration gives an errored entry. */
    public InstallationEntry registerFid(InstallationEntry entry) throws InstallationException {
        InstallationEntryValue value = (InstallationEntryValue) entry;
        String fid = value.fid != null ? value.fid : generateFid();
        try {
            JSONObject body = new JSONObject();
            body.put("fid", fid);
            body.put("appId", firebaseApp.applicationId);
            body.put("authVersion", "FIS_v2");
            body.put("sdkVersion", SDK_VERSION);
            Response response = post(API_BASE + "projects/" + firebaseApp.projectId + "/installations", null, body);
            if (response.code >= 200 && response.code < 300) {
                JSONObject json = new JSONObject(response.body);
                JSONObject token = json.getJSONObject("authToken");
                return value.withRegistered(json.optString("fid", fid), json.getString("refreshToken"),
                        token.getString("token"), parseSeconds(token.optString("expiresIn")), utils.currentTimeInSecs());
            }
            checkRetryable(response.code);
            return value.withError("Firebase Installations rejected the registration (HTTP " + response.code + ")");
        } catch (IOException | JSONException e) {
            throw new InstallationException(InstallationException.UNAVAILABLE);
        }
    }

    /**
     * Gets a new auth token for a registered entry; when the server no longer knows the FID the
     * result is an entry without an id.
     */
    public InstallationEntry fetchAuthToken(InstallationEntry entry) throws InstallationException {
        InstallationEntryValue value = (InstallationEntryValue) entry;
        try {
            JSONObject installation = new JSONObject();
            installation.put("sdkVersion", SDK_VERSION);
            installation.put("appId", firebaseApp.applicationId);
            JSONObject body = new JSONObject();
            body.put("installation", installation);
            Response response = post(API_BASE + "projects/" + firebaseApp.projectId + "/installations/" + value.fid
                    + "/authTokens:generate", "FIS_v2 " + value.refreshToken, body);
            if (response.code >= 200 && response.code < 300) {
                JSONObject json = new JSONObject(response.body);
                return value.withAuthToken(json.getString("token"), parseSeconds(json.optString("expiresIn")),
                        utils.currentTimeInSecs());
            }
            if (response.code == 401 || response.code == 404) {
                return InstallationEntryValue.notGenerated();
            }
            checkRetryable(response.code);
            throw new InstallationException(InstallationException.BAD_CONFIG);
        } catch (IOException | JSONException e) {
            throw new InstallationException(InstallationException.UNAVAILABLE);
        }
    }

    public synchronized void notifyEntry(InstallationEntry entry) {
        for (EntryListener listener : new ArrayList<>(entryListeners)) {
            listener.onEntry(entry);
        }
    }

    public synchronized void notifyError(Exception e) {
        for (EntryListener listener : new ArrayList<>(entryListeners)) {
            listener.onError(e);
        }
    }

    /** "604800s" gives 604800; anything unreadable gives 0, so the token counts as expired. */
    public static long parseSeconds(String duration) {
        if (duration == null) {
            return 0;
        }
        String digits = duration.endsWith("s") ? duration.substring(0, duration.length() - 1) : duration;
        try {
            return Long.parseLong(digits.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void checkRetryable(int code) throws InstallationException {
        if (code == 429) {
            throw new InstallationException(InstallationException.TOO_MANY_REQUESTS);
        }
        if (code >= 500 && code < 600) {
            throw new InstallationException(InstallationException.UNAVAILABLE);
        }
    }

    /** A status code and the response text. */
    public static final class Response {
        public final int code;
        public final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public Response post(String url, String authorization, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("x-goog-api-key", firebaseApp.apiKey);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes(InstallationStore.UTF_8));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) >= 0) {
                        bytes.write(buffer, 0, count);
                    }
                    text = new String(bytes.toByteArray(), InstallationStore.UTF_8);
                } finally {
                    in.close();
                }
            }
            return new Response(code, text);
        } finally {
            connection.disconnect();
        }
    }
}
