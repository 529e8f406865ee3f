/*
 * Keeps, for each event class, a map from callback to the executor it runs on; subscribe files a
 * callback under its class using the single executor given at construction.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus implements EventSubscriber, EventPublisher {
    /**
     * The outer map is a plain HashMap, and subscribe only reads or changes it while holding this
     * object's lock.
     */
    public final Map<Class<?>, ConcurrentHashMap<EventCallback<Object>, Executor>> listenerMap = new HashMap<>();
    public Queue<BusEvent<?>> queue = new ArrayDeque<>();
    public final Executor executor;

    public EventBus(Executor executor) {
        this.executor = executor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void subscribe(Class<T> type, EventCallback<? super T> handler) {
        final Executor executor = this.executor;

        synchronized (this) {
            // A null executor fails with NullPointerException before any map is changed.
            Objects.requireNonNull(executor);
            // The per-type map is created on first use, and subscribing the same handler twice for
            // one type replaces its entry instead of adding a second one.
            if (!listenerMap.containsKey(type)) {
                listenerMap.put(type, new ConcurrentHashMap<>());
            }
            final ConcurrentHashMap<EventCallback<Object>, Executor> listeners = listenerMap.get(type);

            // The cast drops the handler's bound so that one map type can hold callbacks for any
            // event class.
            listeners.put((EventCallback<Object>) handler, executor);
        }
    }
}
