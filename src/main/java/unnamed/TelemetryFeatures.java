package unnamed;

import com.google.android.gms.common.Feature;

/**
 * Features the telemetry service must offer: client telemetry, version 1.
 */
public final class TelemetryFeatures {
    /**
     * The name and version must match what the service offers.
     */
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    public static final Feature[] features = {CLIENT_TELEMETRY};
}
