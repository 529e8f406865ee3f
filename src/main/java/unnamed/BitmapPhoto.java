package unnamed;

import android.graphics.Bitmap;

/**
 * A decoded photo and how many degrees clockwise it must be turned to stand upright.
 */
public final class BitmapPhoto {
    public final Bitmap bitmap;
    /**
     * The bitmap is kept as given and is not turned here.
     */
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public String toString() {
        return "BitmapPhoto(bitmap=" + bitmap + ", rotationDegrees=" + rotationDegrees + ")";
    }
}
