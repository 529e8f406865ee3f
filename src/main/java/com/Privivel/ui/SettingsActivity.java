/*
 * Hosts the settings pages in one fragment container. It starts with SettingsFragment and, while
 * visible, pushes a sub-page or opens a dialog for each bus event from 411 to 414. Each page gets
 * its own class simple name as the "page_id" argument, and showFragment puts every page on the
 * back stack, the root included. onBackPressed pops pages until only the root entry is left and
 * then posts event 409 instead. A Bluetooth device chosen through the companion-device picker,
 * request 110, is added to ContactsCache.
 */
package com.Privivel.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Privivel.R;

import unnamed.BaseCallActivity;
import unnamed.ChangePasswordFragment;
import unnamed.ContactEntry;
import unnamed.ContactsCache;
import unnamed.EventBus2;
import unnamed.GeneralSettingsFragment;
import unnamed.NotificationSettingsFragment;
import unnamed.PrivacySettingsFragment;
import unnamed.SettingsFragment;

public class SettingsActivity extends BaseCallActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.settings_activity;
    }

    @Override
    public void initViews() {
        final String pageId = SettingsFragment.class.getSimpleName();
        Fragment settingsFragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        settingsFragment.setArguments(args);
        // The root page goes on the back stack too, which is why onBackPressed treats a back-stack
        // count of 1 as the root.
        showFragment(settingsFragment);

        View backBtn = findViewById(R.id.backViewBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setActivityVisible(boolean add) {
        // The four ids registered here are unregistered in the else branch, so the two lists must
        // be edited together.
        super.setActivityVisible(add);
        if (add) {
            EventBus2.getInstance().register(this, 411, true);
            EventBus2.getInstance().register(this, 412, true);
            EventBus2.getInstance().register(this, 413, true);
            EventBus2.getInstance().register(this, 414, true);

        } else {
            EventBus2.getInstance().unregister(this, 411);
            EventBus2.getInstance().unregister(this, 412);
            EventBus2.getInstance().unregister(this, 413);
            EventBus2.getInstance().unregister(this, 414);
        }
    }

    public final void showFragment(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, f);
        // Add the transaction to the back stack without a name.
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the page change go through even after state has been saved,
        // but the change may then be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onEvent(int eventMsg, Bundle eventArgs) {
        super.onEvent(eventMsg, eventArgs);
        Fragment f;
        String fragName = null;
        switch (eventMsg) {
            case 411:
                fragName = NotificationSettingsFragment.class.getSimpleName();
                f = new NotificationSettingsFragment();
                // The incoming eventArgs are replaced with a new bundle that carries only page_id,
                // so arguments posted with the event do not reach the page.
                eventArgs = new Bundle();
                eventArgs.putString("page_id", fragName);
                f.setArguments(eventArgs);
                showFragment(f);
                break;
            case 412:
                fragName = PrivacySettingsFragment.class.getSimpleName();
                f = new PrivacySettingsFragment();
                eventArgs = new Bundle();
                eventArgs.putString("page_id", fragName);
                f.setArguments(eventArgs);
                showFragment(f);
                break;
            case 413:
                fragName = ChangePasswordFragment.class.getSimpleName();
                final ChangePasswordFragment psw = ChangePasswordFragment.newInstance(null, true);
                // The change-password page is shown as a dialog tagged with its class name rather
                // than pushed on the back stack.
                psw.show(getSupportFragmentManager(), fragName);
                break;
            case 414:
                fragName = GeneralSettingsFragment.class.getSimpleName();
                f = new GeneralSettingsFragment();
                eventArgs = new Bundle();
                eventArgs.putString("page_id", fragName);
                f.setArguments(eventArgs);
                showFragment(f);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Device picked via BLE peripheral selector
        if (requestCode == 110) {
            // Read only on API 26 and later, where the companion-device picker exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BluetoothDevice device = null;
                // The picker's device extra is read as a BLE ScanResult; a missing extra or device
                // returns here without any change.
                ScanResult deviceToPair = data.getParcelableExtra("android.companion.extra.DEVICE");
                if (deviceToPair != null) {
                    device = deviceToPair.getDevice();
                }
                if (device == null) {
                    return;
                }
                ContactEntry cE = new ContactEntry(device);
                ContactsCache.getInstance().add(cE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        final int fragBackStackSize = getSupportFragmentManager().getBackStackEntryCount();
        // Event 409 is posted instead of popping, so the root page is never removed from the
        // container here.
        if (fragBackStackSize == 1) {
            // Only the root page is left on the back stack.
            EventBus2.getInstance().post(409, null);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
