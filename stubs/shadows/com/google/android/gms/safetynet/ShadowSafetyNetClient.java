// Stand-in: Play services' SafetyNet client (SafetyNetClient), whose checks run in Google Play
// services, which can't run here. Under Robolectric, listHarmfulApps answers from the list of
// harmful apps this device holds: none, unless a test puts some there.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(SafetyNetClient.class)
public class ShadowSafetyNetClient {

    /**
     * The harmful apps installed on this device.
     */
    public static final List<HarmfulAppsData> harmfulApps = new ArrayList<>();

    @Resetter
    public static void reset() {
        harmfulApps.clear();
    }

    /**
     * A completed check listing the harmful apps installed now.
     */
    @Implementation
    protected Task<SafetyNetApi.HarmfulAppsResponse> listHarmfulApps() {
        final List<HarmfulAppsData> found = new ArrayList<>(harmfulApps);
        final long scanned = System.currentTimeMillis();
        SafetyNetApi.HarmfulAppsResponse response = new SafetyNetApi.HarmfulAppsResponse();
        response.setResult(new SafetyNetApi.zzb() {
            @Override
            public List<HarmfulAppsData> getHarmfulAppsList() {
                return found;
            }

            @Override
            public long getLastScanTimeMs() {
                return scanned;
            }

            @Override
            public int getHoursSinceLastScanWithHarmfulApp() {
                return found.isEmpty() ? -1 : 0;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
        // The task is already complete and always succeeds in this stub, unlike Play services,
        // where the check runs asynchronously and can fail.
        return Tasks.forResult(response);
    }
}
