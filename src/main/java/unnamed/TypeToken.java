/*
 * Canonicalizes the given type through Gson's helpers before keeping it, and takes the raw class
 * from that canonical form.
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * A Java type, generic or not, with its raw class.
 */
public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type fails at once with a NullPointerException naming the parameter.
        if (type == null) {
            throw new NullPointerException("type");
        }
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    }

    @Override
    public String toString() {
        return $Gson$Types.typeToString(type);
    }
}
