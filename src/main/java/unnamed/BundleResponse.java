/*
 * A pending request that finishes with the response's nested "data" bundle, or with Bundle.EMPTY
 * when that key is absent, and needs no acknowledgement.
 */
package unnamed;

import android.os.Bundle;

public final class BundleResponse extends PendingRequest<Bundle> {
    public BundleResponse(int requestId, Bundle bundle) {
        super(requestId, 1, bundle);
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("data");
        if (bundle2 == null) {
            bundle2 = Bundle.EMPTY;
        }
        finish(bundle2);
    }

    @Override
    public final boolean requiresAck() {
        return false;
    }
}
