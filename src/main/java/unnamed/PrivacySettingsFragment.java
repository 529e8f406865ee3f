/*
 * Loads the privacy preference page and catches a tap on the clear-downloads entry to ask for
 * confirmation first. The cache is deleted only when the dialog's positive button is pressed, and
 * a short toast then confirms it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

import com.Privivel.R;

/**
 * The privacy page: the downloaded attachments and pictures kept on the device can be deleted
 * (PinAttemptStore.clearCachedImages, which logout runs too).
 */
public class PrivacySettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.privacy_settings);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Returning true marks the tap as handled; taps on other keys go on to the default
        // handling.
        if ("preference_clear_downloads".equals(preference.getKey())) {
            showClearDownloadsDialog();
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    public final void showClearDownloadsDialog() {
        TextInputDialog dialog = new TextInputDialog(requireActivity(), 1);
        dialog.setTitle(R.string.Settings_Privacy_ClearDownloads);
        dialog.setMessage(R.string.Settings_Privacy_ClearDownloadsQuestion);
        dialog.setPositiveButton(R.string.Button_Delete);
        dialog.setNegativeButton(R.string.Button_Cancel);
        // Only the positive button gets a handler here, so cancelling deletes nothing.
        dialog.onPositiveClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PinAttemptStore.getInstance().clearCachedImages();
                // The done message is read through the clicked view's context, not the fragment's.
                CertificatePolicy.getInstance().showToast(view.getContext().getString(R.string.Settings_Privacy_ClearDownloadsDone), Toast.LENGTH_SHORT);
            }
        };
        dialog.show();
    }
}
