package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands a font request's typeface to its callback on the callback's handler thread.
 */
public class TypefaceRequester {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public TypefaceRequester(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onTypefaceResult(Typeface typeface) {
        // Posted rather than called, so the callback always runs on the handler's thread,
        // whichever thread delivers the typeface.
        handler.post(new TypefaceResultRunnable(this, callback, typeface));
    }
}
