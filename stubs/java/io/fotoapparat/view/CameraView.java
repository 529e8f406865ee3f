// Stand-in for io.fotoapparat.view.CameraView of the Fotoapparat camera library, which is not
// served: a view that shows the camera preview on a TextureView, with only what ACamera and its
// helpers use.
package io.fotoapparat.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.Preview;
import unnamed.PreviewSurface;
import unnamed.Resolution;
import unnamed.ScaleType;
import unnamed.SurfaceTextureCallback;

/**
 * Shows the camera preview. getPreview() waits (on the camera thread) until the texture of the
 * inner TextureView is available; the preview is laid out to the preview's aspect ratio, cropped
 * or fitted as the scale type says.
 */
public class CameraView extends FrameLayout implements PreviewSurface {
    /**
     * How long getPreview() waits for the texture before it gives up and returns a preview
     * without one.
     */
    public static final long TEXTURE_TIMEOUT_MS = 3000L;

    public final TextureView textureView;
    public volatile SurfaceTexture surfaceTexture = null;
    /**
     * Released when the texture becomes available; replaced when the texture is destroyed.
     */
    public volatile CountDownLatch textureLatch = new CountDownLatch(1);
    public volatile ScaleType scaleType = ScaleType.CenterCrop;
    public volatile Resolution previewResolution = null;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textureView = new TextureView(context);
        addView(this.textureView);
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                new SurfaceTextureCallback(CameraView.this, CameraView.this.textureView).invoke(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                CameraView.this.surfaceTexture = null;
                CameraView.this.textureLatch = new CountDownLatch(1);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The texture may exist already when the view is reattached.
        if (this.textureView.isAvailable()) {
            this.surfaceTexture = this.textureView.getSurfaceTexture();
            this.textureLatch.countDown();
        }
    }

    @Override
    public Preview getPreview() {
        try {
            // Fotoapparat waits without limit; this gives up after TEXTURE_TIMEOUT_MS and may
            // return a preview holding a null texture.
            this.textureLatch.await(TEXTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new Preview(this.surfaceTexture);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void setPreviewResolution(Resolution resolution) {
        this.previewResolution = resolution;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        Resolution resolution = this.previewResolution;
        int childWidth = width;
        int childHeight = height;
        if (resolution != null && resolution.width > 0 && resolution.height > 0 && width > 0 && height > 0) {
            float scaleX = (float) width / resolution.width;
            float scaleY = (float) height / resolution.height;
            float scale = this.scaleType == ScaleType.CenterCrop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            childWidth = Math.round(resolution.width * scale);
            childHeight = Math.round(resolution.height * scale);
        }
        this.textureView.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY));
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        this.textureView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
}
