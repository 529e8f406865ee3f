/*
 * Models a request that expects only an acknowledgement: it completes with null when the response
 * bundle's "ack" flag is true, and otherwise fails with code 4.
 */
package unnamed;

import android.os.Bundle;

public final class AckRequest extends PendingRequest<Void> {
    public AckRequest(int i, Bundle bundle) {
        super(i, 2, bundle);
    }

    @Override
    public final boolean requiresAck() {
        return true;
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        if (bundle.getBoolean("ack", false)) {
            finish(null);
        } else {
            fail(new RequestException(4, "Invalid response to one way request"));
        }
    }
}
