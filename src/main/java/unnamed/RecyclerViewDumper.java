/*
 * Appends a one-line description of a RecyclerView, its adapter, layout manager and context, then
 * returns the builder's entire contents, including any earlier text.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewDumper {
    public static String dumpView(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }
}
