package unnamed;

import androidx.work.NetworkType;

/**
 * A piece of scheduled work as the constraint monitors see it: its id and its constraints.
 */
public final class WorkDescription {
    public final String id;
    public final Constraints constraints;

    public WorkDescription(String id, Constraints constraints) {
        this.id = id;
        this.constraints = constraints;
    }

    /** The conditions the work waits for. */
    public static final class Constraints {
        /**
         * For example, CONNECTED makes the work wait for any connection, and NOT_REQUIRED makes it
         * wait for none.
         */
        public final NetworkType requiredNetworkType;

        public Constraints(NetworkType requiredNetworkType) {
            this.requiredNetworkType = requiredNetworkType;
        }
    }
}
