package unnamed;

/**
 * The state a StateSnapshot holds.
 */
public interface SnapshotPayload {
}
