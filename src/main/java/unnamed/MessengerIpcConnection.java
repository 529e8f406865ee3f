package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A Messenger connection to Google Play services: requests waiting to be sent, requests sent and
 * waiting for their reply (by request id), and the binding, which is dropped once nothing is
 * left to send or await. Guarded by the lock on this.
 */
public class MessengerIpcConnection {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTING = 3;

    public final Context context;
    public final ServiceConnection serviceConnection;
    /**
     * Read and changed only while holding the lock on this.
     */
    public int state = STATE_DISCONNECTED;
    public final Queue<PendingRequest<?>> requestsToBeSent = new ArrayDeque<>();
    public final SparseArray<PendingRequest<?>> requestsAwaitingResponse = new SparseArray<>();

    public MessengerIpcConnection(Context context, ServiceConnection serviceConnection) {
        this.context = context;
        this.serviceConnection = serviceConnection;
    }

    /** Unbinds from the service when connected with no request left to send or await. */
    public synchronized void unbindIfFinished() {
        // Only a connected binding is dropped. SparseArray has no isEmpty, so its size is checked
        // instead.
        if (state == STATE_CONNECTED && requestsToBeSent.isEmpty() && requestsAwaitingResponse.size() == 0) {
            // The state changes before unbinding, so a second call under the same lock does not
            // unbind again.
            state = STATE_DISCONNECTING;
            context.unbindService(serviceConnection);
        }
    }
}
