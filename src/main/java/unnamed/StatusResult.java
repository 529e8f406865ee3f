/*
 * Result that carries a Status and a separate success flag, both as mutable public fields.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResult implements ApiResult {
    public Status status;
    public boolean success;

    public StatusResult(Status status, boolean success) {
        this.status = status;
        this.success = success;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    /**
     * Returns the success flag, which only counts when the status itself succeeded.
     */
    @Override
    public final boolean isSuccess() {
        // A successful Status with the flag false yields false, and a null Status yields false
        // whatever the flag.
        Status status = this.status;

        if (status == null || !status.isSuccess()) {
            return false;
        }

        return success;
    }
}
