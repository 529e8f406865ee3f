package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Watches a date typed into a text field; a date outside the allowed range shows outOfRange,
 * formatted with the date, as the field's error and is reported through onInvalidDate.
 */
public abstract class DateTextWatcher {
    /**
     * The field that shows the error text for a rejected date.
     */
    public final TextInputLayout textInputLayout;
    /** The error text pattern, with one %s for the date. */
    public final String outOfRange;

    public DateTextWatcher(TextInputLayout textInputLayout, String outOfRange) {
        this.textInputLayout = textInputLayout;
        this.outOfRange = outOfRange;
    }

    /** Called when the typed date is not accepted. */
    public abstract void onInvalidDate();
}
