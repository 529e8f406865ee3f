package unnamed;

/**
 * An item that can be written into a Bundle.
 */
public interface BundleableItem {
}
