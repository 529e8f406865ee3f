/*
 * Supplies a new instance on each get by calling a stored constructor with no arguments, and turns
 * each reflective failure into an unchecked error.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds instances with the type's no-arg constructor.
 */
public final class ConstructorCreator<T> implements Provider<T> {
    public final ObjectFactory factory;
    public final Constructor<? super T> constructor;

    public ConstructorCreator(ObjectFactory factory, Constructor<? super T> constructor) {
        this.factory = factory;
        this.constructor = constructor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        try {
            return (T) constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Rethrows with the exception the constructor itself threw as the cause, not the
            // reflective wrapper around it.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            // An access failure surfaces as an AssertionError rather than a RuntimeException.
            throw new AssertionError(e);
        }
    }
}
