/*
 * Camera preview callback that hands each frame to its PreviewStream as a PreviewFrameTask on
 * BackgroundExecutors.DEFAULT.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewFrameListener implements Camera.PreviewCallback {
    public final PreviewStream listener;

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        final PreviewStream stream = this.listener;
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        // A listener built with a null stream fails here, on the first frame.
        Objects.requireNonNull(stream);
        BackgroundExecutors.DEFAULT.execute(new PreviewFrameTask(stream, data));
    }

    public PreviewFrameListener(PreviewStream stream) {
        this.listener = stream;
    }
}
