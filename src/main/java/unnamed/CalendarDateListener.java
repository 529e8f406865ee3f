/*
 * Copies the date chosen in a date picker into a shared Calendar, then opens a time picker, so
 * date and time are picked in turn on the same Calendar.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public class CalendarDateListener implements DatePickerDialog.OnDateSetListener {

  public final Calendar calendar;
  public final TimePickerDialog tld;

  public CalendarDateListener(Calendar calendar, TimePickerDialog tld) {
    this.calendar = calendar;
    this.tld = tld;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    // monthOfYear passes straight through, since both the date picker and Calendar.MONTH count
    // January as 0.
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DATE, dayOfMonth);
    tld.show();
  }
}
