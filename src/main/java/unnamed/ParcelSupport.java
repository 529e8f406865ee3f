package unnamed;

/**
 * Settings for writing values into parcels sent to Google Play services.
 */
public final class ParcelSupport {
    /** The flags parcelable values are written with: none, as the values are not return values. */
    public static final int flag = 0;
}
