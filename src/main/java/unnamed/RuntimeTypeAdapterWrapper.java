package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads with the adapter for the declared type; writes each value with the adapter for its
 * runtime class when that is more specific than the declared type.
 */
public final class RuntimeTypeAdapterWrapper<T> extends TypeAdapter<T> {
    public final JsonParser context;
    public final TypeAdapter<T> delegate;
    public final Type type;

    public RuntimeTypeAdapterWrapper(JsonParser context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // Reading never narrows, because the JSON carries no runtime class.
        return delegate.read(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;
        Type runtimeType = type;
        // Only Object, type variables and plain classes can be narrowed to the value's class.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            // For example, a value declared as Object that holds a String is written with the
            // String adapter.
            runtimeType = value.getClass();
        }
        // A reference compare. It is true only when narrowed to a different class. A null value
        // keeps the declared adapter.
        if (runtimeType != type) {
            // The adapter for the value's class is looked up again on every write.
            chosen = (TypeAdapter<T>) context.getAdapter(new TypeToken<>(runtimeType));
        }
        chosen.write(out, value);
    }
}
