/*
 * Keeps one process-wide reference queue and a concurrent map whose keys are soft references to
 * RecyclerBuffer objects. The JVM creates the shared instance, Holder.INSTANCE, the first time
 * Holder is used.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheReferenceTracker {

    public final ReferenceQueue<RecyclerBuffer> referenceQueue;
    public final Map<SoftReference<RecyclerBuffer>, Boolean> references;

    public CacheReferenceTracker() {
        super();
        references = new ConcurrentHashMap<>();
        referenceQueue = new ReferenceQueue<>();
    }

    public static final class Holder {
        public static final CacheReferenceTracker INSTANCE = new CacheReferenceTracker();
    }
}
