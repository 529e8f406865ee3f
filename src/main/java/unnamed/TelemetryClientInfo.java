package unnamed;

/**
 * Options of a client of the telemetry service: the name of the API it logs for, if any.
 */
public final class TelemetryClientInfo {
    /**
     * May be null when the client logs for no particular API.
     */
    public final String api;

    public TelemetryClientInfo(String api) {
        this.api = api;
    }
}
