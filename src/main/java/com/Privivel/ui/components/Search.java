/*
 * A search bar that inflates its own field and cancel button and reports every text change to an
 * optional listener. It shows the cancel button only while the field has text. The cancel button
 * clears the field through setText, which runs the same watcher, so the listener also receives the
 * empty text and the button hides itself.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Privivel.R;

public class Search extends LinearLayout {

    /**
     * Replaces any earlier listener; passing null stops change reports.
     */
    public void setListner(SearchTextListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        if(this.searchField!=null) {
            this.searchField.setText(text);
        }
    }

    public final EditText searchField;
    public final ImageButton cancelButton;

    public SearchTextListener listener;

    public Search(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_search, this);
        this.searchField = findViewById(R.id.searchFld);
        this.cancelButton = findViewById(R.id.cancelBtn);

        if(this.searchField!=null) {
            // Clears any focus the layout holds right after inflation.
            this.clearFocus();

            this.searchField.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int after) {
                    // This is 1 when the text is non-empty and 0 otherwise. Typing "a" gives 1 and
                    // shows the button; deleting the last character gives 0 and removes the button
                    // with GONE.
                    int counter = (s.length() > 0) ? 1 : 0;
                    if(Search.this.cancelButton!=null) {
                        Search.this.cancelButton.setVisibility(counter==0 ? GONE : VISIBLE);
                    }
                    if(Search.this.listener!=null) {
                        Search.this.listener.onSearchTextChanged(s.toString());
                    }
                }
                public void afterTextChanged(Editable s) { }
            });

            searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The cursor is hidden on any editor action. The keyboard is hidden only when
                    // a key event comes with one of the two key codes checked below.
                    Search.this.searchField.setCursorVisible(false);
                    if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == EditorInfo.IME_ACTION_DONE)) {
                        InputMethodManager imm = (InputMethodManager) Search.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(Search.this.searchField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // Returning false leaves the action to the field's default handling.
                    return false;
                }
            });
        }

        if(this.cancelButton!=null) {
            this.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Search.this.searchField!=null) {
                        Search.this.searchField.setText("");
                    }
                }
            });
        }
    }

    public interface SearchTextListener {
        void onSearchTextChanged(String text);
    }
}
