// Stand-in piece of SimpleRecyclerView (com.jaychang.srv), a list library that is not served:
// what a list with sections asks of the app to divide its items into sections and title them.
package unnamed;

import android.view.View;

/**
 * Divides a SimpleRecyclerView's items into sections and makes the header shown above each one.
 *
 * @param <T> the item a cell shows (CallEntry.message)
 */
public interface SectionHeaderProvider<T> {

    /**
     * The header shown above the section that starts with item, at adapter position position.
     */
    View getSectionHeaderView(T item, int position);

    /**
     * Whether two neighbouring items belong to the same section.
     */
    boolean isSameSection(T item, T nextItem);
}
