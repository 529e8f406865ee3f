/*
 * Caches the processor count reported by the runtime, read once at class load.
 */
package unnamed;

public final class ProcessorInfo {
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
}
