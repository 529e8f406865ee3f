/*
 * Dialog whose only constructor passes a null context to Dialog.
 */
package unnamed;

import android.app.Dialog;

public final class NullContextDialog extends Dialog {
    protected NullContextDialog() {
        super(null);
    }
}
