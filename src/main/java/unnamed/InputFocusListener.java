package unnamed;

import android.view.View;

import com.Privivel.ui.components.InputTextView;

/**
 * Passes focus changes of an InputTextView's inner EditText on to the listener set on the
 * InputTextView itself, naming the InputTextView as the view.
 */
public class InputFocusListener implements View.OnFocusChangeListener {
    public final InputTextView inputTextView;

    public InputFocusListener(InputTextView inputTextView) {
        this.inputTextView = inputTextView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The listener is read at each change, so one set later still applies; the InputTextView
        // is reported, not v.
        if (inputTextView.focusChangeListener != null)
            inputTextView.focusChangeListener.onFocusChange(inputTextView, hasFocus);
    }
}
