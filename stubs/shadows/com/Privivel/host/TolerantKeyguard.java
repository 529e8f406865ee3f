// Host: the device's keyguard. Android lets requestDismissKeyguard take a null callback, as the
// call screen passes; Robolectric's KeyguardManager shadow would call it anyway, so this one
// passes the request on only with a callback.
package com.Privivel.host;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

@Implements(KeyguardManager.class)
public class TolerantKeyguard extends ShadowKeyguardManager {

    @Implementation
    @Override
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        // Null callback: no dismissal here, unlike Android.
        if (callback != null) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}
