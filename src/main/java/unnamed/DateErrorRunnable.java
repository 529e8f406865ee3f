package unnamed;

public class DateErrorRunnable implements Runnable {

	public final com.google.android.material.datepicker.a picker;
	public final long timeMillis;

	public DateErrorRunnable(final com.google.android.material.datepicker.a picker, final long timeMillis) {
		this.picker = picker;
		this.timeMillis = timeMillis;
	}

	@Override
	public void run() {
		// Formats the picker's pattern with the date text and sets it as the error, then calls the
		// picker's a().
		this.picker.c.setError(String.format(this.picker.h, DateStringHelper.getDateString(this.timeMillis)));
		this.picker.a();
	}
}
