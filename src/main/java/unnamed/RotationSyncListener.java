package unnamed;

import android.view.ViewTreeObserver;

/**
 * Returns true so drawing always continues. updateFromViewRotation() runs only when the rotation
 * changed since the last frame.
 */
public class RotationSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingActionButtonImpl impl;

    public RotationSyncListener(FloatingActionButtonImpl impl) {
        this.impl = impl;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        FloatingActionButtonImpl impl = this.impl;
        // pick up rotation changes of the view before it is drawn
        float rotation = impl.view.getRotation();
        if (impl.rotation != rotation) {
            impl.rotation = rotation;
            impl.updateFromViewRotation();
        }
        return true;
    }
}
