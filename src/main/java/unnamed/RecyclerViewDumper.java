package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewDumper {
    /**
     * Appends to the caller's builder, so the returned text includes what it already held.
     */
    public static String dumpView(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.A());
        return stringBuilder.toString();
    }
}
