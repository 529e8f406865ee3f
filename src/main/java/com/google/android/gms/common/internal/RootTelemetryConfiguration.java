package com.google.android.gms.common.internal;

/**
 * How the app's Google Play services clients report telemetry, as the service configures it:
 * whether to deliver, whether method invocations are included, and how many batches are kept and
 * how often they are sent.
 */
public class RootTelemetryConfiguration {
    public final int versionCode;
    public final boolean methodInvocationTelemetryEnabled;
    public final boolean methodTimingTelemetryEnabled;
    public final int maxMethodInvocationsInBatch;
    /**
     * Milliseconds between batch sends.
     */
    public final int batchPeriodMillis;

    /**
     * The values are stored as given. No range is checked, so a zero or negative batch size or
     * period passes through unchanged.
     */
    public RootTelemetryConfiguration(int versionCode, boolean methodInvocationTelemetryEnabled,
            boolean methodTimingTelemetryEnabled, int maxMethodInvocationsInBatch, int batchPeriodMillis) {
        this.versionCode = versionCode;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
        this.batchPeriodMillis = batchPeriodMillis;
    }
}
