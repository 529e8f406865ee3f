package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Which observer classes have methods annotated with OnLifecycleEvent, and the event each such
 * method handles.
 */
public final class LifecycleMethodsCache {
    public static final LifecycleMethodsCache sInstance = new LifecycleMethodsCache();

    public final Map<Class<?>, Map<Method, Lifecycle.Event>> mCallbackMap = new HashMap<>();
    public final Map<Class<?>, Boolean> mHasLifecycleMethods = new HashMap<>();

    /**
     * Records the annotated methods among declaredMethods of klass with their events, and whether
     * there are any. A handler may take no argument, the LifecycleOwner, or (for ON_ANY) the owner
     * and the event; any other signature is rejected.
     */
    public Map<Method, Lifecycle.Event> createInfo(Class<?> klass, Method[] declaredMethods) {
        Map<Method, Lifecycle.Event> handlers = new HashMap<>();
        boolean hasLifecycleMethods = false;
        for (Method method : declaredMethods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            // Unannotated methods are skipped and do not mark the class.
            if (annotation == null) {
                continue;
            }
            hasLifecycleMethods = true;
            Class<?>[] params = method.getParameterTypes();
            // The first parameter must be LifecycleOwner or a subtype; an Object parameter is
            // rejected.
            if (params.length > 0 && !LifecycleOwner.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
            }
            Lifecycle.Event event = annotation.value();
            // The second-argument checks run before the count check, so a three-parameter method
            // with a wrong second type reports that first.
            if (params.length > 1) {
                if (!Lifecycle.Event.class.isAssignableFrom(params[1])) {
                    throw new IllegalArgumentException("invalid parameter type. second arg must be an event");
                }
                if (event != Lifecycle.Event.ON_ANY) {
                    throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
                }
            }
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            // Lets private and package-private handlers be invoked by reflection later.
            method.setAccessible(true);
            handlers.put(method, event);
        }
        // A class that threw above gets no entry; recording a class again replaces its entries
        // rather than merging.
        mCallbackMap.put(klass, handlers);
        mHasLifecycleMethods.put(klass, hasLifecycleMethods);
        return handlers;
    }
}
