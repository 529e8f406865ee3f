package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Keeps the installation entry as JSON in a file of the app's files directory. Callers hold the
 * in-process and the cross-process lock around each read and write.
 */
public final class InstallationStore {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public enum RegistrationStatus {
        /** An older store may still hold an id to take over. */
        ATTEMPT_MIGRATION,
        /** No id yet. */
        NOT_GENERATED,
        /** An id exists but the server does not know it yet. */
        UNREGISTERED,
        /** The server knows the id. */
        REGISTERED,
        /** The server refused the id. */
        REGISTER_ERROR
    }

    public final File dataFile;

    public InstallationStore(FirebaseApp app) {
        // The persistence key is in the name, so each FirebaseApp has its own file.
        dataFile = new File(app.applicationContext.getFilesDir(), "PersistedInstallation." + app.getPersistenceKey() + ".json");
    }

    /** The stored entry; a missing or unreadable file reads as an entry without an id. */
    public InstallationEntryValue readEntry() {
        JSONObject json = readJson();
        if (json == null) {
            return InstallationEntryValue.notGenerated();
        }
        // The status is stored as an enum ordinal: constants may only be appended, or existing
        // files change meaning. A missing Status reads as ATTEMPT_MIGRATION.
        int statusIndex = json.optInt("Status", RegistrationStatus.ATTEMPT_MIGRATION.ordinal());
        RegistrationStatus[] statuses = RegistrationStatus.values();
        // An ordinal out of range reads as ATTEMPT_MIGRATION instead of throwing.
        RegistrationStatus status = statusIndex >= 0 && statusIndex < statuses.length
                ? statuses[statusIndex] : RegistrationStatus.ATTEMPT_MIGRATION;
        return new InstallationEntryValue(
                json.optString("Fid", null),
                status,
                json.optString("RefreshToken", null),
                json.optString("AuthToken", null),
                json.optLong("ExpiresInSecs", 0),
                json.optLong("TokenCreationEpochInSecs", 0),
                json.optString("FisError", null));
    }

    /** Writes the entry through a temporary file, so a crash leaves the old entry in place. */
    public void writeEntry(InstallationEntry entry) {
        // Only InstallationEntryValue can be written; any other subclass throws
        // ClassCastException.
        InstallationEntryValue value = (InstallationEntryValue) entry;
        try {
            JSONObject json = new JSONObject();
            // put with a null value leaves the key out, and readEntry's null fallbacks read it
            // back as null.
            json.put("Fid", value.fid);
            json.put("Status", value.status.ordinal());
            json.put("AuthToken", value.authToken);
            json.put("RefreshToken", value.refreshToken);
            json.put("TokenCreationEpochInSecs", value.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", value.expiresInSecs);
            json.put("FisError", value.fisError);
            // The temporary file is in the same directory, so renameTo stays within one file
            // system.
            File temp = File.createTempFile("PersistedInstallation", "tmp", dataFile.getParentFile());
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(json.toString().getBytes(UTF_8));
            } finally {
                // Closed before the rename, so the renamed file is complete.
                out.close();
            }
            // renameTo reports failure with false; the temporary file is deleted so it does not
            // pile up.
            if (!temp.renameTo(dataFile)) {
                temp.delete();
                throw new IOException("unable to rename the tmpfile to " + dataFile.getName());
            }
        } catch (JSONException | IOException e) {
            // Failures become unchecked, so callers get no checked exception to handle.
            throw new IllegalStateException("Could not store the installation entry", e);
        }
    }

    private JSONObject readJson() {
        if (!dataFile.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(dataFile);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // read returns -1 only at the end, so a 0-byte read keeps the loop going.
                byte[] buffer = new byte[16 * 1024];
                int count;
                while ((count = in.read(buffer)) >= 0) {
                    bytes.write(buffer, 0, count);
                }
                return new JSONObject(new String(bytes.toByteArray(), UTF_8));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            // An unreadable or malformed file reads as if it were missing, so readEntry gives an
            // entry without an id.
            return null;
        }
    }
}
