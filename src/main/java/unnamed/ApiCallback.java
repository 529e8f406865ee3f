package unnamed;

import android.os.IInterface;

/**
 * What the service calls back with when a call has been carried out: the status code of the
 * outcome, 0 for success.
 */
public interface ApiCallback extends IInterface {
    /**
     * Code 0 is success; any other value is a failure status.
     */
    void onResult(int statusCode);
}
