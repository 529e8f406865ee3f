package unnamed;

import javax.annotation.Nullable;

public final class SegmentPool {
	// The maximum number of bytes to pool.
	private static final long MAX_SIZE = 64 * 1024; // 64 KiB.

	/** Singly-linked list of segments. */
	@Nullable public static ByteSegment head;

	/** Total bytes in this pool. */
	public static long byteCount;

	public static ByteSegment obtain() {
		synchronized (SegmentPool.class) {
			if (head != null) {
				ByteSegment result = head;
				head = result.next;
				result.next = null;
				// A pooled segment leaves with next cleared; its pos and limit were already zeroed
				// in recycle.
				byteCount -= 8192L;
				return result;
			}
		}
		return new ByteSegment(); // Pool is empty.
	}

	public static void recycle(ByteSegment segment) {
		// Only unlinked segments may be pooled.
		if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
		if (segment.shared) return; // This segment cannot be recycled.
		synchronized (SegmentPool.class) {
			// Each pooled segment holds 8192 bytes.
			if (byteCount + 8192L > MAX_SIZE) return; // Pool is full.
			byteCount += 8192L;
			segment.next = head;
			segment.pos = segment.limit = 0;
			head = segment;
		}
	}
}
