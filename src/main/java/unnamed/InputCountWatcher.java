package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps a counter of the characters still allowed in a text input dialog's field up to date
 * while the user types: the dialog's maxLength minus the field's current length.
 */
public class InputCountWatcher implements TextWatcher {
    public final TextInputDialog dialog;
    public final TextView counterView;
    public final EditText editText;

    public InputCountWatcher(TextInputDialog dialog, TextView counterView, EditText editText) {
        this.dialog = dialog;
        this.counterView = counterView;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, maxLength 100 with 30 characters typed shows "70"; the count goes negative
        // once the field is longer than maxLength.
        counterView.setText(Integer.toString(dialog.maxLength - editText.length()));
    }
}
