package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Hands the typeface to the callback's delegate, if one is set.
 */
public class TypefaceResultRunnable implements Runnable {

    public final FontsContractCompat.FontRequestCallback callback;

    public final Typeface typeface;

    /**
     * The requester argument is not kept.
     */
    public TypefaceResultRunnable(TypefaceRequester dummy, FontsContractCompat.FontRequestCallback callback,
                           Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Throws ClassCastException unless callback is a FontCallbackAdapter; with no delegate, run
        // does nothing.
        ResourcesCompat.FontCallback delegate = ((FontCallbackAdapter) callback).delegate;
        if (delegate != null) {
            delegate.onFontRetrieved(typeface);
        }
    }
}
