/*
 * Declares checks for whether an implementation supports a given class or provider.
 */
package unnamed;

public interface Supportable {
    boolean supportsClass(Class<?> clazz);

    boolean supportsProvider(AgentSource dependencyProvider);
}
