/*
 * Acts as one ServiceConnection that fans each connect and disconnect out to every client in
 * clients. Both callbacks run under the supervisor's connectionStatus lock, so binder,
 * componentName, state and the client set change together with the supervisor's handler
 * bookkeeping.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

/**
 * One binding to a service, shared by its clients, who are told when it connects or drops.
 * state: 1 connected, 2 disconnected, 3 connecting.
 */
public class GmsServiceConnection implements ServiceConnection {
    public final ServiceConnectionSupervisor supervisor;
    public final ConnectionConfig config;
    public final Set<ServiceConnection> clients = new HashSet<>();
    /**
     * Starts at 2, disconnected, before any connection has come in.
     */
    public int state = 2;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public GmsServiceConnection(ServiceConnectionSupervisor supervisor, ConnectionConfig config) {
        this.supervisor = supervisor;
        this.config = config;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (supervisor.connectionStatus) {
            // The connection came in time: drop its pending time-out.
            supervisor.handler.removeMessages(1, config);
            binder = service;
            componentName = name;
            for (ServiceConnection client : clients) {
                client.onServiceConnected(name, service);
            }
            // state changes only after every client has been told, so a client that reads state
            // from inside its callback still sees the old value.
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (supervisor.connectionStatus) {
            // A drop cancels the same pending time-out message that a connect does.
            supervisor.handler.removeMessages(1, config);
            binder = null;
            // The name is kept rather than cleared, so the dropped service's component stays
            // readable.
            componentName = name;
            for (ServiceConnection client : clients) {
                client.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
