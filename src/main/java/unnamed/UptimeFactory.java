package unnamed;

/**
 * Supplies the clock that measures time since boot, for intervals that must not jump with the
 * wall clock.
 */
public final class UptimeFactory implements Supplier<Clock> {

    @Override
    public Clock get() {
        // A new clock on every call; only the factory is shared through Holder.INSTANCE.
        return new ElapsedClock();
    }

    public static final class Holder {
        public static final UptimeFactory INSTANCE = new UptimeFactory();
    }
}
