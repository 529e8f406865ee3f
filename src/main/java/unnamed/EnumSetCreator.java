/*
 * Supplies an empty EnumSet for a generic type such as EnumSet<Color>, taking the element class
 * from the first type argument; a raw EnumSet or an argument that is not a plain class, such as a
 * type variable or wildcard, ends in a JsonIOException.
 */
package unnamed;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * Builds an empty EnumSet of the element type named by the full generic type.
 */
public final class EnumSetCreator implements Provider<Object> {
    public final ObjectFactory factory;
    public final Type type;

    public EnumSetCreator(ObjectFactory factory, Type type) {
        this.factory = factory;
        this.type = type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object get() {
        if (type instanceof ParameterizedType) {
            // For EnumSet<Color> this is Color.class, which EnumSet.noneOf needs because erasure
            // leaves no element type at runtime.
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
            throw new JsonIOException("Invalid EnumSet type: " + type);
        }
        throw new JsonIOException("Invalid EnumSet type: " + type);
    }
}
