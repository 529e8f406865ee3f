package unnamed;

import android.graphics.SurfaceTexture;

/**
 * What a camera preview is drawn on: the texture of a preview surface, or null when the surface
 * never became available.
 */
public final class Preview {
    /**
     * Can be null; check before drawing on it.
     */
    public final SurfaceTexture surfaceTexture;

    public Preview(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }
}
