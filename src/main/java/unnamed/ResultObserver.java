/*
 * Adds item and error callbacks, each returning a boolean, to AsyncValue.
 */
package unnamed;

public interface ResultObserver<T> extends AsyncValue<T> {
    boolean onError(Throwable throwable);

    boolean onNext(T item);
}
