package unnamed;

/**
 * What a StateSnapshot is a snapshot of.
 */
public interface SnapshotKey {
}
