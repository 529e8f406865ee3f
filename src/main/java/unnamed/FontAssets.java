/*
 * Sets up two empty typeface caches, one keyed by a string pair and one by name. It takes the
 * asset manager from the Drawable.Callback when that callback is a View. The font file extension
 * defaults to ".ttf" and can be changed.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds typefaces for a drawable, using the asset manager of the view it is attached to.
 */
public class FontAssets {

    public final MutablePair<String> cacheKey = new MutablePair<>();

    public final Map<MutablePair<String>, Typeface> typefacesByKey = new HashMap<>();
    public final Map<String, Typeface> typefacesByName = new HashMap<>();
    public final AssetManager assetManager;
    public String extension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        // Any other callback, null included, logs a warning and leaves assetManager null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            assetManager = null;
            return;
        }

        assetManager = ((View) callback).getContext().getAssets();
    }
}
