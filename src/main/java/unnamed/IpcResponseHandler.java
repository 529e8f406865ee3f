/*
 * Routes each reply Message to the pending request that shares its id. The request is looked up
 * and removed from the client's requestsAwaitingResponse map while the client's lock is held. The
 * request is then completed outside the lock. The method always returns true, so the Handler
 * treats every message as consumed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class IpcResponseHandler implements Handler.Callback {
    public final MessengerIpcConnection client;

    @Override
    public final boolean handleMessage(Message message) {
        PendingRequest request;
        MessengerIpcConnection ipcClient = this.client;
        Objects.requireNonNull(ipcClient);
        int requestId = message.arg1;
        String tag = "MessengerIpcClient";
        Log.isLoggable(tag, 3);
        synchronized (ipcClient) {
            request = ipcClient.requestsAwaitingResponse.get(requestId);
            // A missing id, such as a reply that arrives twice or after the request was already
            // removed, is dropped without any call on a request.
            if (request == null) {
                return true;
            }
            ipcClient.requestsAwaitingResponse.remove(requestId);
            // Runs after the removal, while still under the lock, so the client sees the map
            // without this request when it decides whether to unbind.
            ipcClient.unbindIfFinished();
        }

        Bundle data = message.getData();
        // When the reply bundle's "unsupported" flag is set, the request fails with
        // RequestException code 4; otherwise the whole bundle goes to handleResponse.
        if (data.getBoolean("unsupported", false)) {
            request.fail(new RequestException(4, "Not supported by GmsCore"));
        } else {
            request.handleResponse(data);
        }

        return true;
    }

    public IpcResponseHandler(MessengerIpcConnection client) {
        super();
        this.client = client;
    }
}
