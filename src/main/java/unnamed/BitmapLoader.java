package unnamed;

import android.graphics.Bitmap;

/**
 * Provides bitmaps for the image assets of a Lottie composition.
 */
public interface BitmapLoader {
    /**
     * Returns the bitmap for the given asset.
     */
    Bitmap loadBitmap(ImageAsset asset);
}
