/*
 * Dialog with two linked number pickers for choosing how long messages last: one picks an amount
 * and the other a unit taken from ExpirationOptions. Changing the amount relabels the unit
 * entries, and changing the unit also resets the range the amount may take. The negative button
 * closes the dialog and posts event 410. The positive button saves the amount followed by the unit
 * letter to the message expiration preference, posts 410 and closes. The constructor shows the
 * dialog itself, so callers only need to create it.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.Privivel.R;

public class MessageExpirationDialog extends Dialog {

    public NumberPicker valuePicker = null;
    public NumberPicker typePicker = null;

    public MessageExpirationDialog(Fragment fragment) {
        super(fragment.getContext());

        setCanceledOnTouchOutside(true);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_select_message_expiration);
        valuePicker = (NumberPicker) findViewById(R.id.expirationValuePicker);
        typePicker = (NumberPicker) findViewById(R.id.expirationTypePicker);
        // The first call sets both pickers' ranges and labels for the current unit. The second
        // call relabels the units with the amount, which the new range may have clamped.
        updateRange(false);
        updateRange(true);

        if (valuePicker != null) {
            valuePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    MessageExpirationDialog.this.updateRange(true);
                }
            });
        }
        if (typePicker != null) {
            typePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    MessageExpirationDialog.this.updateRange(false);
                }
            });
        }

        Button button = (Button) findViewById(R.id.btnNegative);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Cancelling also posts 410, but no new preference is written.
                    EventBus2.getInstance().post(410, null);
                }
            });
        }

        button = (Button) findViewById(R.id.btnPositive);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] values = ExpirationOptions.getInstance().getValues();
                    final int value = valuePicker.getValue();
                    // Unit picker values run from 1 to the option count, so one is subtracted to
                    // index the options array.
                    final int index = typePicker.getValue() - 1;
                    final String option = values[index];
                    // Only the option's last character is kept; for example, amount 5 with option
                    // "24h" stores "5h".
                    String result = Integer.toString(value) + option.charAt(option.length() - 1);
                    Preferences.putString(AppContextHolder.getInstance().context, "preference_message_expiration", result);
                    EventBus2.getInstance().post(410, null);
                    dismiss();
                }
            });
        }
        show();
    }

    /**
     * Refreshes the unit labels from the current amount. Unless isOnValueChange is true, it then
     * sets the amount picker's minimum and maximum for the selected unit.
     */
    public final void updateRange(final boolean isOnValueChange) {
        final String[] values = ExpirationOptions.getInstance().getValues();
        typePicker.setMinValue(1);
        typePicker.setMaxValue(values.length);
        final int value = valuePicker.getValue();
        final String[] translated = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            final String val = values[i];
            final char[] chars = val.toCharArray();
            // Labels depend on the current amount, which is why every change of amount calls this
            // method again.
            translated[i] = ExpirationOptions.getInstance().format(chars[chars.length - 1], value, "");
        }
        typePicker.setDisplayedValues(translated);
        if (isOnValueChange) {
            return;
        }
        final int position = typePicker.getValue();
        final ExpirationOptions options = ExpirationOptions.getInstance();
        final String option = values[position - 1];
        // An option equal to earliestKey raises the minimum to its own number, and one equal to
        // latestKey caps the maximum at its own number.
        final boolean isSelected = options.earliestKey != null && options.earliestKey.equals(option);
        final boolean isDefault = options.latestKey != null && options.latestKey.equals(option);
        final char type = option.charAt(option.length() - 1);

        // The text before the unit letter is the number; for example, "3D" gives 3, and a bare
        // letter such as "h" counts as 1.
        final String numberPart = option.substring(0, option.length() - 1);
        final int maximumValue;
        if (numberPart.equals("")) {
            maximumValue = 1;
        } else {
            maximumValue = Integer.parseInt(numberPart);
        }

        int min = 1;
        if (isSelected) {
            min = maximumValue;
        }
        // The maximum stays 0 for any unit letter not listed below.
        int max = 0;

        // upper bound depends on the unit suffix of the option
        switch (type) {
            case 's':
            case 'm':
                max = isDefault ? maximumValue : 60;
                break;
            case 'h':
                max = isDefault ? maximumValue : 24;
                break;
            case 'D':
                max = isDefault ? maximumValue : 28;
                break;
            case 'W':
                max = isDefault ? maximumValue : 4;
                break;
            case 'M':
                max = isDefault ? maximumValue : 12;
                break;
            case 'Y':
                // Years are capped at the option's own number whether or not it matches latestKey.
                max = maximumValue;
                break;
        }
        // The minimum is set before the maximum, and NumberPicker clamps the current amount into
        // the new range.
        valuePicker.setMinValue(min);
        valuePicker.setMaxValue(max);
    }
}
