package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * What the end icon of a text input layout does; one delegate per end icon mode.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout layout;

    /**
     * Each delegate stays bound to this one layout for its whole life.
     */
    public EndIconDelegate(TextInputLayout layout) {
        this.layout = layout;
    }

    /** Takes this mode's click handlers off the end icon. */
    public abstract void resetEndIconListeners();
}
