/*
 * Holds per-thread buffers behind soft references so they can be reused, plus an optional tracker.
 * The tracker is set only when the named system property equals "true" and is null otherwise.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class BufferRecyclerHolder {
	public static final CacheReferenceTracker reusableBufferTracker;
	static {
		CacheReferenceTracker tracker = null;
		if ("true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers"))) {
			tracker = CacheReferenceTracker.Holder.INSTANCE;
		}
		reusableBufferTracker = tracker;
	}

	public static final ThreadLocal<SoftReference<RecyclerBuffer>> charRecycler = new ThreadLocal<>();

	public static final ThreadLocal<SoftReference<CharRecyclerBuffer>> byteRecycler = new ThreadLocal<>();
}
