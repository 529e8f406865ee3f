package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.Preference;

import com.Privivel.R;

/**
 * The notifications page: the system keeps the app's notification settings, per notification
 * channel from API 26 on, so each row opens the system's page for the app or for one channel
 * (NotificationHelper's channels, whose live id is the key with its change count appended).
 */
public class NotificationSettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.notification_settings);
    }

    /**
     * The channel key of a row; null for the row of all the app's notifications.
     */
    public static String getChannelKey(String preferenceKey) {
        // A row with no key has no channel.
        if (preferenceKey == null) {
            return null;
        }
        // The null check above is needed because a switch on a null string throws.
        switch (preferenceKey) {
            case "preference_notifications_messages":
                return "ch_messages";
            case "preference_notifications_calls":
                return "ch_call";
            case "preference_notifications_missed":
                return "ch_recents";
            case "preference_notifications_info":
                return "ch_info";
            default:
                return null;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        String channelKey = getChannelKey(key);
        // The app row opens the app page with a null channel key; other rows without a channel get
        // the default handling.
        if (channelKey != null || "preference_notifications_app".equals(key)) {
            openSystemSettings(channelKey);
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    public final void openSystemSettings(String channelKey) {
        Context context = requireContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelKey != null) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                // The live channel id is the key plus its stored change count, e.g. "ch_call" with
                // count 3 gives "ch_call3"; the count defaults to 0.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelKey + Preferences.getInt(context, channelKey, 0));
            } else {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            // Both the channel page and the app page need the package name.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // No channels before API 26: the app's own page holds its notification switch.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CertificatePolicy.getInstance().showToast(getString(R.string.Settings_Alert_NoSettingsApp), Toast.LENGTH_SHORT);
        }
    }
}
