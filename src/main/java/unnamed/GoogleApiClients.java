package unnamed;

public final class GoogleApiClients {
    /**
     * Fixed array of the two client constants, in this order.
     */
    public static final ApiClient[] clients = {com.google.android.gms.common.b.a, com.google.android.gms.common.b.b};
}
