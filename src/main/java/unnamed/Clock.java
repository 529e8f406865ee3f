package unnamed;

/**
 * A source of time, read in milliseconds.
 */
public interface Clock {
    /** Milliseconds since boot, counting deep sleep too. */
    long elapsedRealtime();
}
