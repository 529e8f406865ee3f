/*
 * Click handler that moves the month picker one page before its last visible page.
 */
package unnamed;

import android.view.View;

public class PreviousMonthClickListener implements View.OnClickListener {

    public final MonthCalendar picker;
    public final MonthRange months;


    public PreviousMonthClickListener(MonthCalendar picker, MonthRange months) {
        this.picker = picker;
        this.months = months;
    }

    @Override
    public void onClick(View view) {
        // If the last visible position is 5, the picker goes to page 4; at position 0, i becomes
        // -1 and the click does nothing.
        int i = picker.getLayoutManager().findLastVisibleItemPosition() - 1;
        if (i >= 0) {
            picker.setCurrentMonth(months.getPageMonth(i));
        }
    }
}
