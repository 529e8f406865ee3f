package unnamed;

/**
 * The Android device a log event was sent from.
 */
public final class ClientDetails {
    /**
     * The device's Android API level; the three strings are as the device reports them.
     */
    public final int sdkVersion;
    public final String manufacturer;
    public final String model;
    public final String device;

    public ClientDetails(int sdkVersion, String manufacturer, String model, String device) {
        this.sdkVersion = sdkVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.device = device;
    }
}
