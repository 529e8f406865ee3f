package unnamed;

import android.graphics.Typeface;

/**
 * Hands the typeface to the callback's delegate, if one is set.
 */
public class TypefaceResultRunnable implements Runnable {

    public final TypefaceCallback callback;

    public final Typeface typeface;

    /**
     * The requester argument is not kept.
     */
    public TypefaceResultRunnable(TypefaceRequester dummy, TypefaceCallback callback,
                           Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Throws ClassCastException unless callback is a DelegateCallback; with no delegate, run
        // does nothing.
        FontResources.FontCallback delegate = ((FontRequestHelper.DelegateCallback) callback).delegate;
        if (delegate != null) {
            delegate.onTypefaceRetrieved(typeface);
        }
    }
}
