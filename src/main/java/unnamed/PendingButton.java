package unnamed;

import android.view.View;

/**
 * A header button requested before the dialog's view existed; it is added once the view is
 * created.
 */
public class PendingButton {
    /** Drawable resource of the button image. */
    public final int icon;
    /** Space after the button, in dp. */
    public final int marginEnd;
    public final View.OnClickListener listener;

    public PendingButton(int icon, int marginEnd, View.OnClickListener listener) {
        this.icon = icon;
        // Kept as given until the view exists; nothing here checks the values.
        this.marginEnd = marginEnd;
        this.listener = listener;
    }
}
