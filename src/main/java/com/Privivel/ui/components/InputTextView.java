package com.Privivel.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.Privivel.R;

import unnamed.InputFocusListener;
import unnamed.MonogramHelper;

/**
 * This class represents a custom view built over an EditText, with a title above it and an
 * error message below it.
 */
public class InputTextView extends OverlayDetectLinearLayout {
    /**
     * textWatcher is non-null exactly while the watcher is attached to editText.
     */
    public TextWatcher textWatcher = null;
    public boolean lowerCaseHint = false;
    public boolean passwordType = false;
    public boolean clearErrorOnChange = true;
    /**
     * This is a one-shot flag that the next text change consumes.
     */
    public boolean ignoreTextChange = false;

    public final TextView titleView;
    public final EditText editText;
    public final TextView errorView;

    public OnFocusChangeListener focusChangeListener = null;

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.component_inputtextview, this);

        titleView = findViewById(R.id.title);
        editText = findViewById(R.id.editText);
        errorView = findViewById(R.id.error_message);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputTextView);
        // The attribute indices follow the order in R.styleable.InputTextView, and the order of
        // these calls matters. setInputType runs after setPasswordType, so a non-zero inputType
        // attribute replaces the password type. setHintLowerCase runs after setHint, so it
        // lowercases the hint already set.
        setTitle(array.getString(9));
        setHint(array.getString(2));
        setText(array.getString(8));
        setPasswordType(array.getBoolean(3, false));
        // Both limits default to 30 when the attributes are missing.
        setMaxLength(array.getInteger(6, 30));
        setMaxLines(array.getInteger(7, 30));
        setInputType(array.getInt(0, 0));
        setImeOptions(array.getInt(1, 0));
        setHintLowerCase(array.getBoolean(5, false));
        // This overwrites the field with a different attribute, index 4, than the one applied by
        // setPasswordType, index 3. setPasswordType itself never writes this field.
        passwordType = array.getBoolean(4, false);
        array.recycle();

        // force clearing of any error
        clearError();

        // Focus changes come from the inner EditText. The listener stored in
        // setOnFocusChangeListener is kept on this view for that listener to use.
        editText.setOnFocusChangeListener(new InputFocusListener(this));

        setTextChangeListener(true);
    }

    private void setTextChangeListener(boolean set) {
        // Calling with true while the watcher is attached, or with false while it is detached,
        // does nothing, so the watcher is never added twice.
        if (set && textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (clearErrorOnChange) {
                        clearError();
                    }

                    // The flag is cleared before calling setText, which triggers this callback
                    // again, so the nested call cannot loop.
                    if (ignoreTextChange) {
                        ignoreTextChange = false;

                        String text = editText.getText().toString();
                        String newText = "";
                        // After an insertion, only the last character is kept. After a deletion or
                        // replacement of equal length, the field is cleared.
                        if (before < count) { // text added
                            // text should have max one character
                            newText = text.substring(text.length() - 1);
                        }
                        editText.setText(newText);
                        editText.setSelection(newText.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editText.addTextChangedListener(textWatcher);
        } else if (!set && textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }

    /**
     * Remove any current error shown for this InputTextView.
     */
    public void clearError() {
        errorView.setText("");
    }

    /**
     * Force this InputTextView to have its EditText focused and show keyboard.
     */
    public void focusAndShowKeyboard() {
        // set focus so user sees which field he can enter text into
        editText.requestFocus();
        // This runs after requestFocus so the keyboard opens on the focused field.
        MonogramHelper.showKeyboardDelayed(getContext(), editText);
        // show soft keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Get the EditText that this InputTextView is built over.
     *
     * @return The EditText that this InputTextView is built over.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Get the text value of the EditText.
     *
     * @return The text value of the EditText.
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Get the trimmed text value of the EditText.
     *
     * @return The trimmed text value of the EditText.
     */
    public String getTrimText() {
        return editText.getText().toString().trim();
    }

    /**
     * Return true if this InputTextView's EditText has focus.
     *
     * @return True if this InputTextView's EditText has focus.
     */
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    /**
     * Set whether the error shown in this InputTextView is cleared when the user edits
     * its text content.
     *
     * @param clear Whether to clear error or not.
     */
    public void setClearMeError(boolean clear) {
        this.clearErrorOnChange = clear;
    }

    /**
     * Hint to this InputTextView whether or not it is enabled. This will update the EditText that
     * this view is built on. This does not cause any color changes or similar.
     *
     * @param enabled Whether to enable this InputTextView.
     */
    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /**
     * Set the error message shown in this InputTextView.
     *
     * @param message Error message to show.
     */
    public void setError(String message) {
        errorView.setText(message);
    }

    /**
     * Set the error message shown in this InputTextView from a string resource.
     *
     * @param messageRes String resource id of error message to show.
     */
    public void setError(int messageRes) {
        errorView.setText(messageRes);
    }

    /**
     * Set the filters on the EditText that displays this InputTextView's text.
     *
     * @param filters. Array of InputFilter objects to install to EditText.
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * Set the hint on the EditText that displays this InputTextView's text. Note the hint is
     * turned to lower case if lowerCaseHint is true.
     *
     * @param hint Hint to set.
     */
    public void setHint(String hint) {
        // A null hint leaves the existing hint in place.
        if (hint != null) {
            // transform hint to lowercase
            if (lowerCaseHint)
                hint = hint.toLowerCase();

            editText.setHint(hint);
        }
    }

    public void setHintLowerCase(boolean lowercase) {
        lowerCaseHint = lowercase;
        // lower case hint in edittext if set
        if (editText.getHint() != null)
            setHint(editText.getHint().toString());
    }

    /**
     * Set the IME options on the EditText that displays this InputTextView's text.
     *
     * @param options IME options to set.
     */
    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }

    /**
     * Set the input type on the EditText that displays this InputTextView's text. A type of 0
     * is ignored.
     *
     * @param type Input type to set.
     */
    public void setInputType(int type) {
        if (type != 0)
            editText.setInputType(type);
    }

    /**
     * Set the maximum character length on the EditText that displays this InputTextView's text.
     *
     * @param length Maximum character length to set.
     */
    public void setMaxLength(int length) {
        // This replaces every existing filter, including any set through setFilters. Calling
        // setFilters afterwards drops this length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Set the maximum visible line count on the EditText that displays this InputTextView's text.
     *
     * @param lines Maximum visible line count to set.
     */
    public void setMaxLines(int lines) {
        editText.setMaxLines(lines);
    }

    /**
     * Set the OnEditorActionListener on the EditText that displays this InputTextView's text.
     *
     * @param listener OnEditorActionListener to set.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * Store the focus change listener in this class instead of setting it on this view.
     *
     * @param listener Focus change listener to set.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    /**
     * Set the type of this InputTextView. If the InputTextView is set as a PasswordType the
     * InputType of the EditText is set correctly.
     *
     * @param passwordType Whether this is a password InputTextView.
     */
    public void setPasswordType(boolean passwordType) {
        if (passwordType) {
            // The password variation is set together with TYPE_CLASS_TEXT. The transformation
            // method masks the characters.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Set the text value of the EditText.
     *
     * @param text String to set in EditText.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Set the title shown at the top of this InputTextView. If the title is null or empty
     * the title view is hidden.
     *
     * @param title Title of this InputTextView.
     */
    public void setTitle(String title) {
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else
            titleView.setVisibility(View.GONE);
    }
}
