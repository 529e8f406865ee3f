/*
 * Declares registration of a callback for events of one class.
 */
package unnamed;

public interface EventSubscriber {
    <T> void subscribe(Class<T> eventType, EventCallback<? super T> consumer);
}
