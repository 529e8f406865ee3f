/*
 * Runs when the Bluetooth setting is clicked and goes step by step: a fragment with no activity
 * ends the click at once, an older API level shows a toast, and otherwise startPairing asks the
 * companion device service to search. The service answers through a callback that either launches
 * the system chooser or reports the failure as a toast. Every path returns true, so the click
 * always counts as handled.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.companion.AssociationRequest;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.widget.Toast;

import androidx.preference.Preference;

import com.Privivel.R;

/**
 * The Bluetooth row: the system's companion device chooser looks for Bluetooth LE devices, and
 * the one the user picks comes back to SettingsActivity.onActivityResult (request 110), which
 * keeps it in ContactsCache. Needs API 26; earlier versions say it is not available.
 */
public class BluetoothLeClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The chooser is started from the activity, so its result reaches the activity's result
     * handler under this code and not the fragment's.
     */
    public static final int REQUEST_CODE = 110;

    public final SettingsFragment fragment;

    public BluetoothLeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = fragment.getActivity();
        // A fragment that is not attached has no activity to start the chooser from, so the click
        // does nothing.
        if (activity == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CertificatePolicy.getInstance().showToast(activity.getString(R.string.Settings_Bluetooth_NotAvailable), Toast.LENGTH_SHORT);
            return true;
        }
        startPairing(activity);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void startPairing(final Activity activity) {
        CompanionDeviceManager manager = (CompanionDeviceManager) activity.getSystemService(Context.COMPANION_DEVICE_SERVICE);
        if (manager == null) {
            CertificatePolicy.getInstance().showToast(activity.getString(R.string.Settings_Bluetooth_NotAvailable), Toast.LENGTH_SHORT);
            return;
        }
        // A filter built with no settings matches any LE device, and setSingleDevice(false) lists
        // every device found for the user to pick instead of taking one automatically.
        AssociationRequest request = new AssociationRequest.Builder()
                .addDeviceFilter(new BluetoothLeDeviceFilter.Builder().build())
                .setSingleDevice(false)
                .build();
        manager.associate(request, new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(IntentSender chooserLauncher) {
                try {
                    activity.startIntentSenderForResult(chooserLauncher, REQUEST_CODE, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    CertificatePolicy.getInstance().showToast(activity.getString(R.string.Settings_Bluetooth_NotAvailable), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(CharSequence error) {
                // Shows the system's reason when there is one, and the generic no-device text when
                // the error is null.
                CertificatePolicy.getInstance().showToast(error != null ? error.toString()
                        : activity.getString(R.string.Settings_Bluetooth_NoDevice), Toast.LENGTH_SHORT);
            }
        }, null);
    }
}
