package unnamed;

/**
 * The months a calendar pages through, one page each, from the first month on.
 */
public class MonthRange {
    public final CalendarMonth first;

    public MonthRange(CalendarMonth first) {
        this.first = first;
    }

    /** The month shown on the page at position. */
    public CalendarMonth getPageMonth(int position) {
        // Position 0 is the first month; e.g. position 2 is two months later.
        return first.plusMonths(position);
    }

    /** The page position of a month. */
    public int getPosition(CalendarMonth month) {
        // The inverse of getPageMonth: the first month gives 0.
        return first.monthsUntil(month);
    }
}
