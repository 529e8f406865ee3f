package unnamed;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context with a theme overlay applied; themeResource is the overlay's style.
 */
public class ThemedContextWrapper extends ContextThemeWrapper {
    /**
     * Kept so the applied overlay style can be read back later.
     */
    public final int themeResource;

    public ThemedContextWrapper(Context base, int themeResource) {
        super(base, themeResource);
        this.themeResource = themeResource;
    }
}
