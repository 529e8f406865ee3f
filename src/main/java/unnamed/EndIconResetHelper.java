/*
 * When the end icon is reset, both its click listener and its long-click listener on the
 * TextInputLayout are cleared.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconResetHelper extends EndIconDelegate {

    public EndIconResetHelper(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void resetEndIconListeners() {
        layout.setEndIconOnClickListener(null);
        layout.setEndIconOnLongClickListener(null);
    }

}
