package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Carries a Play services Status as an ApiException, with no state of its own.
 */
public class StatusException extends ApiException {
    public StatusException(@RecentlyNonNull Status status) {
        super(status);
    }
}
