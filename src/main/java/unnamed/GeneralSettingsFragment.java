/*
 * Builds the general settings page from the general_settings XML and fills the version
 * preference's summary from the package manager. A click on the app-permissions preference opens
 * the system's details page for this package, and if no activity handles that intent, a short
 * toast is shown through CertificatePolicy. Every other click goes on to the base fragment.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.Preference;

import com.Privivel.R;

/**
 * The general page: the app's version, and the system's page of the app (its permissions).
 */
public class GeneralSettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.general_settings);
        Preference version = findPreference("preference_version");
        // The key may be absent from the XML resource; then no summary is set.
        if (version != null) {
            version.setSummary(getVersionText(requireContext()));
        }
    }

    /**
     * The version name with the version code, e.g. "1.0 (1)"; empty when the package is not found.
     */
    public static String getVersionText(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // E.g. versionName "2.3" and versionCode 17 give "2.3 (17)".
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if ("preference_app_permissions".equals(preference.getKey())) {
            Context context = requireContext();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CertificatePolicy.getInstance().showToast(getString(R.string.Settings_Alert_NoSettingsApp), Toast.LENGTH_SHORT);
            }
            // The click counts as handled even when the settings page could not open, so the base
            // class does not act on it as well.
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }
}
