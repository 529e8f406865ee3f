package unnamed;

/**
 * Where the transport records its own health figures; passed through, not read, by the code that
 * builds it.
 */
public class ClientHealthMetrics {
}
