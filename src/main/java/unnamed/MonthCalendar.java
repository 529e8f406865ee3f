package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A calendar that shows its months as pages of a scrolling list and remembers the month shown.
 */
public class MonthCalendar {
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final MonthRange months;
    public CalendarMonth current;

    public MonthCalendar(RecyclerView recyclerView, LinearLayoutManager layoutManager, MonthRange months, CalendarMonth current) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.months = months;
        this.current = current;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Makes month the current one and scrolls the list to its page. */
    public void setCurrentMonth(CalendarMonth month) {
        // current is set before the scroll starts, so it already names the target month while the
        // list is still moving.
        current = month;
        // The page position comes from the month range, and the list animates there rather than
        // jumping.
        recyclerView.smoothScrollToPosition(months.getPosition(month));
    }
}
