package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Decodes a [Photo] and returns the decoded [Bitmap], resized if needed, in a [BitmapPhoto]
 * together with the photo's rotation.
 *
 * @param sizeCalculator a calculator of [Resolution] used for resizing the result photo.
 *
 * The calculator function computes the target [Resolution] for resizing the given photo from
 * its actual [Resolution].
 */
public final class BitmapResizer implements Function1<Photo, BitmapPhoto> {

  public final Function1<Resolution, Resolution> sizeCalculator;

  public BitmapResizer(Function1<? super Resolution, Resolution> sizeCalculator) {
    this.sizeCalculator = (Function1) sizeCalculator;
  }

  @Override
  public BitmapPhoto invoke(Photo input) {
    Intrinsics.checkNotNullParameter(input, "input");

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // This first pass only fills outWidth/outHeight and allocates no pixels, so the size
    // calculator sees the encoded dimensions.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(input.encodedImage, 0, input.encodedImage.length, options);

    // Calculate available resolution for the photo
    final Resolution photoResolution =
            sizeCalculator.invoke(
                    new Resolution(options.outWidth, options.outHeight));

    // Calculate inSampleSize
    final float scale = Math.min(
            options.outWidth / (float) photoResolution.width,
            options.outHeight / (float) photoResolution.height);

    // The sample size goes to a separate options object that is not used for decoding
    new BitmapFactory.Options().inSampleSize = (int) scale;

    // Full decode at native size; null means the bytes are not a decodable image.
    final Bitmap bitmap = BitmapFactory.decodeByteArray(input.encodedImage, 0, input.encodedImage.length);
    if (bitmap == null) {
      throw new BitmapDecodeException();
    }
    Bitmap scaledBitmap = bitmap;
    // Rescales only when the decoded size differs from the target, using filtering. Otherwise the
    // decoded bitmap itself is returned.
    if (bitmap.getWidth() != photoResolution.width ||
            bitmap.getHeight() != photoResolution.height) {
      scaledBitmap = Bitmap.createScaledBitmap(
              bitmap,
              photoResolution.width,
              photoResolution.height,
              true);
    }

    Intrinsics.checkNotNullExpressionValue(scaledBitmap,"bitmap");

    // Rotation is passed along as a value and is not applied to the pixels.
    return new BitmapPhoto(
            scaledBitmap,
            input.rotationDegrees);
  }
}
