/*
 * Gson adapter factory for Collection types. create finds the element type from the requested
 * type, asks the context for that element's adapter, and asks the ObjectFactory for a constructor
 * of the concrete collection. The nested adapter then reads a JSON array into a newly built
 * collection, element by element, and writes a collection back as an array the same way.
 * Non-collection types get null, which lets the context try another factory.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements RequestCreator {
    public final ObjectFactory constructorConstructor;

    public static final class CollectionTypeAdapter<E> extends TypeAdapter {
        public final Provider<? extends Collection<E>> collectionConstructor;
        public final TypeAdapter<E> elementTypeAdapter;

        public CollectionTypeAdapter(JsonParser context, Type elementType,
                                     TypeAdapter<E> elementTypeAdapter,
                                     Provider<? extends Collection<E>> collectionConstructor) {
            // Elements go through a RuntimeTypeAdapterWrapper built from the context, the element
            // adapter and the declared element type, not through the bare element adapter.
            this.elementTypeAdapter =
                    new RuntimeTypeAdapterWrapper<>(context, elementTypeAdapter, elementType);
            this.collectionConstructor = collectionConstructor;
        }

        @Override public Object read(JsonReader in) throws IOException {
            // JSON null becomes a null collection, and no collection is constructed for it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // A fresh collection is built on every read, so two results never share one instance.
            Collection<E> collection = collectionConstructor.get();
            in.beginArray();
            while (in.hasNext()) {
                E instance = elementTypeAdapter.read(in);
                collection.add(instance);
            }
            in.endArray();
            return collection;
        }

        @SuppressWarnings("unchecked")
        @Override public void write(JsonWriter out, Object value) throws IOException {
            Collection<E> collection = (Collection<E>) value;
            // A null collection is written as JSON null rather than as an empty array.
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }


    public CollectionTypeAdapterFactory(ObjectFactory constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(JsonParser context, TypeToken<T> typeToken) {
        Type type = typeToken.type;
        Class<? super T> rawType = typeToken.rawType;

        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        Type collectionType = TypeUtils.getSupertype(type, rawType, Collection.class);
        // If the resolved Collection supertype is a wildcard, its first upper bound is used in its
        // place before the element type is read.
        if (collectionType instanceof WildcardType) {
            collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        // For List<String> the supertype is Collection<String>, so the element type is String; a
        // raw Collection has no type argument, so elements fall back to Object.
        Type elementType = collectionType instanceof ParameterizedType ? ((ParameterizedType) collectionType).getActualTypeArguments()[0] : Object.class;

        TypeAdapter elementAdapter = context.getAdapter(new TypeToken<>(elementType));

        // The constructor comes from the full type token, so the concrete collection class, such
        // as an ArrayList for a List, is decided by the ObjectFactory.
        Provider constructor = constructorConstructor.create(typeToken);

        @SuppressWarnings({"unchecked", "rawtypes"})
        TypeAdapter<T> result = new CollectionTypeAdapter<>(context, elementType, elementAdapter, constructor);
        return result;
    }
}
