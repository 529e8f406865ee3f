package unnamed;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The clear-text end icon of a text field: the layout that shows it and the icon view its
 * animations fade in and out.
 */
public class ClearTextEndIcon {
    public final TextInputLayout textInputLayout;
    /**
     * This is the icon view the fade animations run on, not the layout that hosts it.
     */
    public final View endIconView;

    public ClearTextEndIcon(TextInputLayout textInputLayout, View endIconView) {
        this.textInputLayout = textInputLayout;
        this.endIconView = endIconView;
    }
}
