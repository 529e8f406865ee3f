package unnamed;

/**
 * A month of a year; month counts from 0 (January) to 11.
 */
public final class CalendarMonth {
    public final int year;
    public final int month;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** The month the given number of months later (earlier when negative). */
    public CalendarMonth plusMonths(int months) {
        int index = year * 12 + month + months;
        // floorDiv and floorMod keep month in 0..11 when going back. For example, 2024 month 0
        // minus 1 is index 24287, which gives 2023 month 11.
        return new CalendarMonth(Math.floorDiv(index, 12), Math.floorMod(index, 12));
    }

    /** How many months from this one to other; negative when other is earlier. */
    public int monthsUntil(CalendarMonth other) {
        // For example, from 2023 month 11 to 2024 month 0 is 12 - 11 = 1.
        return (other.year - year) * 12 + (other.month - month);
    }
}
