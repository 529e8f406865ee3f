/*
 * Kotlin function object, invoked with a SurfaceTexture, that stores the texture on the captured
 * CameraView. It then counts down that view's textureLatch so code waiting on the latch can
 * continue, and it returns Unit.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import io.fotoapparat.view.CameraView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SurfaceTextureCallback extends Lambda implements Function1 {
    public final CameraView $cameraView;

    public SurfaceTextureCallback(CameraView cameraView, TextureView textureView) {
        super(1);
        this.$cameraView = cameraView;
    }

    @Override
    public Object invoke(Object obj) {
        SurfaceTexture surfaceTexture = (SurfaceTexture) obj;
        Intrinsics.checkParameterIsNotNull(surfaceTexture, "receiver$0");
        CameraView cameraView = this.$cameraView;
        // The texture is stored before the latch is counted down, so a waiter released by the
        // latch finds surfaceTexture already set.
        cameraView.surfaceTexture = surfaceTexture;
        cameraView.textureLatch.countDown();
        return Unit.INSTANCE;
    }
}
