/*
 * Callback interface with one method that receives a value of type T.
 */
package unnamed;

public interface ResultCallback<T> {
  void accept(T value);
}
