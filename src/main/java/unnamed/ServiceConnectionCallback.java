/*
 * Handler callback that upkeeps the connectionStatus map of a ServiceConnectionSupervisor, using
 * the ConnectionConfig in message.obj as the key. Both handled messages return true even when the
 * key is missing, and any other what returns false, leaving the message to the Handler itself.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;

public final class ServiceConnectionCallback implements Handler.Callback {
    public final ServiceConnectionSupervisor connectionManager;

    public ServiceConnectionCallback(ServiceConnectionSupervisor connectionManager) {
        this.connectionManager = connectionManager;
    }

    // Message 1 reports a connection still in state 3 as disconnected; message 0 drops connections without clients.
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        // what 0 skips to the second block, what 1 enters the first, and any other value is not
        // handled.
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            // Both branches lock the map in connectionStatus, so lookup and change cannot
            // interleave with other users of that lock.
            synchronized (connectionManager.connectionStatus) {
                ConnectionConfig key = (ConnectionConfig) message.obj;
                GmsServiceConnection connection = connectionManager.connectionStatus.get(key);
                // Missing entries, and entries in any state other than 3, are left alone.
                if (connection != null && connection.state == 3) {
                    String.valueOf(key);
                    new Exception();
                    ComponentName componentName = connection.componentName;
                    // Without a stored component name, one is built from the key's package with
                    // class name "unknown", so onServiceDisconnected always gets a non-null name;
                    // a null key or package throws NullPointerException.
                    if (componentName == null) {
                        Objects.requireNonNull(key);
                        componentName = null;
                    }
                    if (componentName == null) {
                        String packageName = key.packageName;
                        Objects.requireNonNull(packageName, "null reference");
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    connection.onServiceDisconnected(componentName);
                }
                return true;
            }
        }
        synchronized (connectionManager.connectionStatus) {
            ConnectionConfig key = (ConnectionConfig) message.obj;
            GmsServiceConnection connection = connectionManager.connectionStatus.get(key);
            // Only entries with no remaining clients are dropped; entries that still have clients
            // stay in the map.
            if (connection != null && connection.clients.isEmpty()) {
                if (connection.bound) {
                    // The pending message 1 for this config is removed first so it cannot report a
                    // disconnection later for the dropped entry; then the service is unbound and
                    // the connection marked unbound with state 2.
                    connection.supervisor.handler.removeMessages(1, connection.config);
                    ServiceConnectionSupervisor manager = connection.supervisor;
                    manager.connectionTracker.unbindService(manager.applicationContext, connection);
                    connection.bound = false;
                    connection.state = 2;
                }
                // The entry is removed whether or not it was bound.
                connectionManager.connectionStatus.remove(key);
            }
            return true;
        }
    }
}
