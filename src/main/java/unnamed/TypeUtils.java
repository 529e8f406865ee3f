/*
 * Thin wrappers over Gson's internal type helpers plus a supertype lookup. getSupertype checks the
 * relation on raw classes, lets getGenericSupertype find the declaration that names the supertype,
 * and then resolves its type variables against the context.
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for generic types.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /**
     * The generic form of supertype as seen from context, with type variables resolved; for
     * ArrayList<String> and Collection it gives Collection<String>.
     */
    public static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        // A wildcard context is replaced by its first upper bound; for ? extends List<String> that
        // is List<String>.
        if (context instanceof WildcardType) {
            context = ((WildcardType) context).getUpperBounds()[0];
        }
        // The check runs on raw classes before the walk, so an unrelated class fails here rather
        // than reaching the raw fallback at the end of getGenericSupertype.
        if (!supertype.isAssignableFrom(contextRawType)) {
            throw new IllegalArgumentException(supertype + " is not a supertype of " + contextRawType);
        }
        return $Gson$Types.resolve(context, contextRawType,
                getGenericSupertype(context, contextRawType, supertype));
    }

    /**
     * Walks up the interfaces and superclasses of rawType until toResolve is met and returns how
     * it is declared there.
     */
    public static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (toResolve == rawType) {
            return context;
        }
        // Interfaces are tried first. A direct match returns the generic form at the same index,
        // since both interface arrays list the interfaces in declaration order; otherwise the
        // search recurses into the first interface that extends toResolve.
        if (toResolve.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == toResolve) {
                    return rawType.getGenericInterfaces()[i];
                } else if (toResolve.isAssignableFrom(interfaces[i])) {
                    return getGenericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], toResolve);
                }
            }
        }
        if (!rawType.isInterface()) {
            while (rawType != Object.class) {
                Class<?> rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                } else if (toResolve.isAssignableFrom(rawSupertype)) {
                    return getGenericSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
                rawType = rawSupertype;
            }
        }
        // Reached when no declaration on the walked path names toResolve; the raw class itself
        // comes back, without type arguments.
        return toResolve;
    }
}
