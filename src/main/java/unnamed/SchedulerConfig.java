package unnamed;

/**
 * Configuration of the upload scheduler; passed through, not read, by the code that builds it.
 */
public class SchedulerConfig {
}
