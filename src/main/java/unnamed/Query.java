/*
 * Abstract base for items that report a title, duration, URI and active and enabled flags, and can
 * produce a copy for a pair of channels. The parent passed to the constructor is not kept.
 */
package unnamed;

import android.net.Uri;

public abstract class Query {

    public Query(Query parent) {
    }

    public abstract String getTitle();

    public abstract long getDuration();

    public abstract Uri getUri();

    public abstract Query withParams(String fromChannel, String toChannel);

    public abstract boolean isActive();

    public abstract boolean isEnabled();
}
