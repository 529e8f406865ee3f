package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

/**
 * Shares one binding per service among its clients: the connection kept for each service
 * config, the context they are bound with, the handler that times out slow connections and drops
 * unused ones, and the tracker that unbinds them. Lock connectionStatus to read or change them.
 */
public class ServiceConnectionSupervisor {
    /**
     * Keyed by config, so configs need equals and hashCode. HashMap itself has no locking, which
     * is why this map is the lock.
     */
    public final HashMap<ConnectionConfig, GmsServiceConnection> connectionStatus = new HashMap<>();
    public final Context applicationContext;
    public final Handler handler;
    public final ConnectionTracker connectionTracker;

    public ServiceConnectionSupervisor(Context applicationContext, Handler handler, ConnectionTracker connectionTracker) {
        this.applicationContext = applicationContext;
        this.handler = handler;
        this.connectionTracker = connectionTracker;
    }
}
