package unnamed;

import com.google.android.gms.common.api.Result;

/**
 * Results of SafetyNet calls.
 */
public interface SafetyNetResults {

    /** A result carrying a data string, such as an attestation's signed JWS; null when there is none. */
    interface DataResult extends Result {
        /**
         * As a Result, getStatus tells success apart from failure.
         */
        String getDataString();
    }
}
