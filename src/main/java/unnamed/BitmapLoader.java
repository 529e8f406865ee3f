package unnamed;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieImageAsset;

/**
 * Provides bitmaps for the image assets of a Lottie composition.
 */
public interface BitmapLoader {
    /**
     * Returns the bitmap for the given asset.
     */
    Bitmap loadBitmap(LottieImageAsset asset);
}
