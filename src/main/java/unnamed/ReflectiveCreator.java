/*
 * Provides instances of rawType by allocating them through Gson's UnsafeAllocator, so no
 * constructor or field initializer runs and every field starts at its default value.
 */
package unnamed;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Type;

/**
 * Allocates instances without running any constructor, for types that have no usable one.
 */
public final class ReflectiveCreator<T> implements Provider<T> {
    public final ObjectFactory factory;
    public final Class<?> rawType;
    public final Type type;

    public ReflectiveCreator(ObjectFactory factory, Class<?> rawType, Type type) {
        this.factory = factory;
        this.rawType = rawType;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        try {
            return (T) UnsafeAllocator.INSTANCE.newInstance(rawType);
        } catch (Exception e) {
            // Any allocation failure is rethrown unchecked with the original as its cause, and the
            // message names the full declared type.
            throw new RuntimeException("Unable to invoke no-args constructor for " + type
                    + ". Registering an InstanceCreator for this type may fix this problem.", e);
        }
    }
}
