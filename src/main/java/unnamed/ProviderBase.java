package unnamed;

/**
 * Something that holds declarations, such as a class or a package seen through reflection.
 */
public interface ProviderBase {
}
