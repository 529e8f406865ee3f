/*
 * Chooses a Provider that builds instances for a TypeToken by trying sources in a fixed order. The
 * first is a creator registered for the exact type, then one registered for the raw class. Next
 * comes the class's no-argument constructor, made accessible if needed. After that, a default
 * creator is used for collection and map types. The last fallback is a ReflectiveCreator. The
 * registered map is shared by every call, and the first source that matches wins.
 */
package unnamed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class ObjectFactory {
    public final ReflectionHelper accessor = ReflectionHelper.INSTANCE;
    public final Map<Type, InstanceCreator<?>> instanceCreators;

    public ObjectFactory(Map<Type, InstanceCreator<?>> map) {
        super();
        this.instanceCreators = map;
    }

    public <T> Provider<T> create(TypeToken<T> typeToken) {
        final Type type = typeToken.type;
        Class<? super T> rawType = typeToken.rawType;
        // The full generic type is looked up first, so a creator registered for List<String> takes
        // priority over one registered for plain List.
        final InstanceCreator<T> typeCreator = (InstanceCreator<T>) this.instanceCreators.get(type);
        Provider noArgConstructorAsCollection = null;
        if(typeCreator != null) {
            return new Provider<T>() {
                @Override
                public T get() {
                    return typeCreator.createInstance(type);
                }
            };
        }

        final InstanceCreator<T> rawTypeCreator = (InstanceCreator<T>) this.instanceCreators.get(rawType);
        if(rawTypeCreator != null) {
            return new Provider<T>() {
                @Override
                public T get() {
                    // The raw-class creator still receives the full generic type, so it can see
                    // the type arguments.
                    return rawTypeCreator.createInstance(type);
                }
            };
        }

        ConstructorCreator defaultConstructor = null;
        try {
            // Throws NoSuchMethodException when the class has no no-argument constructor;
            // interfaces such as List have none, so they fall through to the collection and map
            // defaults. A class such as ArrayList stops here with a ConstructorCreator.
            Constructor<? super T> declaredConstructor = rawType.getDeclaredConstructor();
            if(!declaredConstructor.isAccessible()) {
                this.accessor.makeAccessible(declaredConstructor);
            }

            defaultConstructor = new ConstructorCreator(this, declaredConstructor);
        }
        catch(NoSuchMethodException ignore) {
        }

        if(defaultConstructor != null) {
            return defaultConstructor;
        }

        // The order of checks matters because the subtypes are tested first: SortedSet and EnumSet
        // both implement Set and would otherwise get the plain SetCreator. EnumSetCreator is the
        // only collection creator that is also given the type.
        if(Collection.class.isAssignableFrom(rawType)) {
            if(SortedSet.class.isAssignableFrom(rawType)) {
                noArgConstructorAsCollection = new SortedSetCreator(this);
            }
            else if(EnumSet.class.isAssignableFrom(rawType)) {
                noArgConstructorAsCollection = new EnumSetCreator(this, type);
            }
            else if(Set.class.isAssignableFrom(rawType)) {
                noArgConstructorAsCollection = new SetCreator(this);
            }
            else if(Queue.class.isAssignableFrom(rawType)) {
                noArgConstructorAsCollection = new QueueCreator(this);
            }
            else {
                noArgConstructorAsCollection = new CollectionCreator(this);
            }
        }
        else {
            if(Map.class.isAssignableFrom(rawType)) {
                // ConcurrentNavigableMap extends both ConcurrentMap and SortedMap, so it is tested
                // before either of them.
                if(ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                    noArgConstructorAsCollection = new ConcurrentNavigableMapCreator(this);
                }
                else if(ConcurrentMap.class.isAssignableFrom(rawType)) {
                    noArgConstructorAsCollection = new ConcurrentMapCreator(this);
                }
                else if(SortedMap.class.isAssignableFrom(rawType)) {
                    noArgConstructorAsCollection = new SortedMapCreator(this);
                }
                else {
                    // For other maps, key type argument 0 is canonicalized and its raw class is
                    // checked. For example, Map<Integer, String> gets MapWithNonStringKeysCreator,
                    // while Map<String, X> or a raw Map gets MapCreator.
                    if(type instanceof ParameterizedType) {
                        Type keyType = ((ParameterizedType)type).getActualTypeArguments()[0];
                        Objects.requireNonNull(keyType);
                        Type canonicalKeyType = TypeUtils.canonicalize(keyType);
                        Class keyRawType = TypeUtils.getRawType(canonicalKeyType);
                        canonicalKeyType.hashCode();
                        if(!String.class.isAssignableFrom(keyRawType)) {
                            noArgConstructorAsCollection = new MapWithNonStringKeysCreator(this);
                        }
                        else {
                            noArgConstructorAsCollection = new MapCreator(this);
                        }
                    }
                    else {
                        noArgConstructorAsCollection = new MapCreator(this);
                    }
                }
            }
        }

        // The value is non-null only when rawType is a Collection or a Map.
        if(noArgConstructorAsCollection != null) {
            return noArgConstructorAsCollection;
        }

        // Any other class without a registered creator or a no-argument constructor is built
        // reflectively from both its raw class and its full type.
        return new ReflectiveCreator(this, rawType, type);
    }

    @Override
    public String toString() {
        // Shows the registered creators rather than the factory's own identity.
        return this.instanceCreators.toString();
    }
}
