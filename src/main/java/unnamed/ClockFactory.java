package unnamed;

/**
 * Supplies the clock that stamps events with the wall-clock time.
 */
public final class ClockFactory implements Supplier<ClockFactory.WallClock> {

    @Override
    public WallClock get() {
        // Returns a new clock on each call; it holds no state, so any instance gives the same
        // time.
        return new WallClock();
    }

    public static final class Holder {
        /**
         * Created on the first use of Holder.
         */
        public static final ClockFactory INSTANCE = new ClockFactory();
    }

    /** Reads the wall-clock time in milliseconds since the epoch. */
    public static final class WallClock {
        public long getTime() {
            return System.currentTimeMillis();
        }
    }
}
