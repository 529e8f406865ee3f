package unnamed;

import android.view.View;

public class PreviousMonthClickListener implements View.OnClickListener {

    public final com.google.android.material.datepicker.b picker;
    public final com.google.android.material.datepicker.g months;


    public PreviousMonthClickListener(com.google.android.material.datepicker.b picker, com.google.android.material.datepicker.g months) {
        this.picker = picker;
        this.months = months;
    }

    @Override
    public void onClick(View view) {
        // Steps back one index, so 3 gives 2. From 0 the result is -1 and the click is ignored.
        int i = picker.A0().b1() - 1;
        if (i >= 0) {
            picker.C0(months.o(i));
        }
    }
}
