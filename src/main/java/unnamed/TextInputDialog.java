package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Privivel.R;

/**
 * The app's small dialog: a title, a message, up to two buttons and, depending on the type, one
 * or two text inputs. Type 1 shows only the message, type 2 two inputs (a value and its
 * confirmation), type 3 one input. A button shows only once its text is set; a click runs its
 * listener and then, with autoDismiss, closes the dialog. A button without a listener always
 * closes it.
 */
public class TextInputDialog extends Dialog {

    /**
     * Any other type value shows no inputs, the same as TYPE_MESSAGE.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_TWO_INPUTS = 2;
    public static final int TYPE_INPUT = 3;

    public final int type;

    /** Whether the first input field is shown; set for the input types. */
    public boolean hasInput;

    /** Closes the dialog after a button's listener has run. */
    public boolean autoDismiss = true;

    /** Maximum length of the input fields; 0 means no limit. */
    public int maxLength = 0;

    public View.OnClickListener onPositiveClick = null;
    public View.OnClickListener onNegativeClick = null;

    public final TextView titleView;
    public final TextView messageView;
    public final EditText firstField;
    public final EditText secondField;
    public final TextView counterView;
    public final Button positiveButton;
    public final Button negativeButton;

    public TextInputDialog(Context context, int type) {
        super(context);
        this.type = type;
        // Only a default; show() reads hasInput again, so it may be changed until the dialog is
        // shown.
        this.hasInput = type == TYPE_INPUT || type == TYPE_TWO_INPUTS;
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_input);

        titleView = (TextView) findViewById(R.id.dialogTitle);
        messageView = (TextView) findViewById(R.id.dialogMessage);
        firstField = (EditText) findViewById(R.id.txtImput1);
        secondField = (EditText) findViewById(R.id.txtImput2);
        counterView = (TextView) findViewById(R.id.txtImputCount1);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);

        // Optional parts start hidden, and each setter reveals its part only when it has content.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        counterView.setVisibility(View.GONE);
        // The second field is fixed by the type here; the first field's visibility waits for
        // show().
        secondField.setVisibility(type == TYPE_TWO_INPUTS ? View.VISIBLE : View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        // The listener fields are read at click time, so they may be assigned after construction.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, onPositiveClick);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, onNegativeClick);
            }
        });
    }

    /**
     * With no listener the button always closes the dialog, so it is never a dead button; with
     * one, autoDismiss decides.
     */
    public final void onButtonClick(View v, View.OnClickListener listener) {
        if (listener != null)
            listener.onClick(v);
        if (listener == null || autoDismiss)
            dismiss();
    }

    @Override
    public void show() {
        // hasInput may be changed after construction, so the field follows it when shown
        firstField.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        super.show();
    }

    @Override
    public void setTitle(int titleId) {
        // Goes through the text overload so the custom title view is updated as well.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also set on the Dialog itself. The custom view hides for a null or empty title rather
        // than leaving an empty row.
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the view instead of leaving a blank gap.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Sets the positive button's text; 0 hides the button. */
    public void setPositiveButton(int textId) {
        setButtonText(positiveButton, textId);
    }

    /** Sets the negative button's text; 0 hides the button. */
    public void setNegativeButton(int textId) {
        setButtonText(negativeButton, textId);
    }

    public final void setButtonText(Button button, int textId) {
        // 0 is never a valid resource id, so it stands for "no button".
        if (textId == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
    }

    /** Input type of the input fields, as in {@link android.text.InputType}. */
    public void setInputType(int inputType) {
        // Both fields share the type, so the confirmation field accepts the same input as the
        // first.
        firstField.setInputType(inputType);
        secondField.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces every filter on both fields. A value of 0 or less removes the limit along with
        // any filter set before.
        InputFilter[] filters = maxLength > 0
                ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[0];
        firstField.setFilters(filters);
        secondField.setFilters(filters);
    }

    public void setInputText(String text) {
        firstField.setText(text);
        // The cursor goes to the end of the text. Its length is read back from the field because a
        // length filter may have shortened the text. Null leaves the field empty and is skipped.
        if (text != null)
            firstField.setSelection(firstField.getText().length());
    }

    public String getInputText() {
        // First field only; the confirmation is read through getSecondField().
        return firstField.getText().toString();
    }

    public EditText getFirstField() {
        return firstField;
    }

    public EditText getSecondField() {
        return secondField;
    }
}
