/*
 * Runnable that calls CallFragment.animateToHalfSize with the stored fragment and image view when
 * run, so the call can be posted for later.
 */
package unnamed;

import android.widget.ImageView;

public class ImageLoadRunnable implements Runnable
{
    public final CallFragment imageLoader;
    public final ImageView imageView;


    public ImageLoadRunnable(CallFragment imageLoader, ImageView imageView) {
        this.imageLoader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void run() {
         CallFragment.animateToHalfSize(imageLoader, imageView);
    }
}
