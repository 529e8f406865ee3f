/*
 * AutoValue type holding a key, a timestamp in milliseconds and a payload.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class StateSnapshot {

	public abstract SnapshotKey getKey();

	public abstract long getTimestampMillis();

	public abstract SnapshotPayload getPayload();
}
