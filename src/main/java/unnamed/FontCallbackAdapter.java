package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Passes the outcome of a font request on to a resources font callback; does nothing without one.
 */
public class FontCallbackAdapter extends FontsContractCompat.FontRequestCallback {
    public final ResourcesCompat.FontCallback delegate;

    public FontCallbackAdapter(ResourcesCompat.FontCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        // With a null delegate the retrieved typeface is dropped.
        if (delegate != null) {
            delegate.onFontRetrieved(typeface);
        }
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        if (delegate != null) {
            // The failure reason is passed on unchanged.
            delegate.onFontRetrievalFailed(reason);
        }
    }
}
