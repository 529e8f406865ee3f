/*
 * Result pairing a Status with optional SafetyNet data. getDataString returns that data's JWS
 * result, or null when the data is null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.zza;

public final class SafetyNetResult implements SafetyNetResults.DataResult {
    public final Status status;
    public final zza safetyNetData;

    @Override
    public final String getDataString() {
        zza data = this.safetyNetData;
        // A result built without data, for example after a failed call, still reports its Status
        // but returns null here.
        if(data == null) {
            return null;
        }

        return data.getJwsResult();
    }

    public SafetyNetResult(Status status, zza data) {
        super();
        this.status = status;
        this.safetyNetData = data;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
