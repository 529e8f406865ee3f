package unnamed;

public class DateErrorRunnable implements Runnable {

	public final DateTextWatcher picker;
	public final long timeMillis;

	public DateErrorRunnable(final DateTextWatcher picker, final long timeMillis) {
		this.picker = picker;
		this.timeMillis = timeMillis;
	}

	@Override
	public void run() {
		// Formats the picker's pattern with the date text and sets it as the error, then calls the
		// picker's onInvalidDate().
		this.picker.textInputLayout.setError(String.format(this.picker.outOfRange, DateStringHelper.getDateString(this.timeMillis)));
		this.picker.onInvalidDate();
	}
}
