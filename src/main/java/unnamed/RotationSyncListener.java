package unnamed;

import android.view.ViewTreeObserver;

/**
 * Returns true so drawing always continues. u() runs only when the rotation changed since the last
 * frame.
 */
public class RotationSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.d impl;

    public RotationSyncListener(com.google.android.material.floatingactionbutton.d impl) {
        this.impl = impl;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        com.google.android.material.floatingactionbutton.d impl = this.impl;
        // pick up rotation changes of the view before it is drawn
        float rotation = impl.y.getRotation();
        if (impl.r != rotation) {
            impl.r = rotation;
            impl.u();
        }
        return true;
    }
}
