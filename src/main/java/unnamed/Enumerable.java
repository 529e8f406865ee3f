/*
 * Declares a type that can hand out an iterator over its elements.
 */
package unnamed;

import java.util.Iterator;

public interface Enumerable<T> {
    Iterator<T> iterator();
}
