/*
 * Extends ProviderBase with a getter for the class that an implementation targets.
 */
package unnamed;

public interface TypeProvider extends ProviderBase {
    Class<?> getTargetClass();
}
