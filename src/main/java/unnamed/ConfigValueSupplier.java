package unnamed;

/**
 * Supplies the event store's limits.
 */
public final class ConfigValueSupplier implements Supplier<ConfigValueSupplier.StoreConfig> {

    @Override
    public StoreConfig get() {
        // 10 MiB of storage, batches of 200 events, a 10 s lock wait, a 7-day age limit
        // (604,800,000 ms) and 80 KiB per row, in the constructor's order.
        return new StoreConfig(10 * 1024 * 1024, 200, 10000, 7L * 24 * 60 * 60 * 1000, 80 * 1024);
    }

    public static final class Holder {
        public static final ConfigValueSupplier INSTANCE = new ConfigValueSupplier();
    }

    /**
     * How much the store may hold, how many events it loads at once, how long it waits for its
     * database lock, how old an event may get before it is dropped, and how large one row may be.
     */
    public static final class StoreConfig {
        public final long maxStorageSizeInBytes;
        public final int loadBatchSize;
        public final int criticalSectionEnterTimeoutMs;
        public final long eventCleanUpAgeMs;
        public final int maxBlobByteSizePerRow;

        public StoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAgeMs, int maxBlobByteSizePerRow) {
            this.maxStorageSizeInBytes = maxStorageSizeInBytes;
            this.loadBatchSize = loadBatchSize;
            this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
            this.eventCleanUpAgeMs = eventCleanUpAgeMs;
            this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
        }
    }
}
