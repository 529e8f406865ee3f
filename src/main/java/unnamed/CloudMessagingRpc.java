package unnamed;

/**
 * Requests from the app to Google Play services' cloud messaging, each with its own id.
 */
public final class CloudMessagingRpc {
    /** The id the next request gets; ids count up from 0. */
    public static int nextRequestId;
}
