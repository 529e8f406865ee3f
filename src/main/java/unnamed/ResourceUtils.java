package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.Privivel.R;
import com.Privivel.enums.conference.PresenceState;

public class ResourceUtils {

    /**
     * Id of the app's string resource with this name, so a text key sent by the server can be
     * shown in the user's language; 0 when there is none.
     */
    public static int getStringIdByName(Context context, String name) {
        // Returns 0 early, which is the same value getIdentifier gives for not found, so callers
        // test only one value.
        if (context == null || name == null || name.isEmpty())
            return 0;
        // A runtime lookup by name, which must match the resource name exactly.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * True while a cellular call holds the audio (the audio mode is MODE_IN_CALL). The app's own
     * calls use MODE_IN_COMMUNICATION and do not count.
     */
    public static boolean isPhoneCallActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as no call.
        return audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }

    /** The app's page in the store. */
    public static Uri getStoreUri(Context context) {
        // A market: link only opens when a store app can handle it. Otherwise starting it finds no
        // activity.
        return Uri.parse("market://details?id=" + context.getPackageName());
    }

    /**
     * The device's maker and model, as the core reports it to the server.
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        // This avoids doubling the maker. With MANUFACTURER "Acme", MODEL "X1" becomes "Acme X1",
        // while "Acme X1" stays as it is. The check is case-sensitive.
        return model.startsWith(Build.MANUFACTURER) ? model : Build.MANUFACTURER + " " + model;
    }

    /**
     * The own presence in words, as the settings show it; offline while unknown.
     */
    public static String getStatusText(Context context, PresenceState state) {
        if (context == null || state == null) {
            // Gives empty text, not the unknown status, when the context or state is missing.
            return "";
        }
        switch (state) {
            case OnlinePST:
                return context.getString(R.string.Settings_Status_Online);
            case AwayPST:
                return context.getString(R.string.Settings_Status_Away);
            case DontDisturbPST:
                return context.getString(R.string.Settings_Status_DontDisturb);
            case InvisiblePST:
                return context.getString(R.string.Settings_Status_Invisible);
            default:
                // Any other state reads as unknown.
                return context.getString(R.string.Settings_Status_Unknown);
        }
    }

    public static String getAndroidVersion() {
        // The user-visible release string, not the API level.
        return Build.VERSION.RELEASE;
    }
}
