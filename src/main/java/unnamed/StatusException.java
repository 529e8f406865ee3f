package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

/**
 * Carries a Play services Status as an ApiStatusException, with no state of its own.
 */
public class StatusException extends ApiStatusException {
    public StatusException(@RecentlyNonNull Status status) {
        super(status);
    }
}
