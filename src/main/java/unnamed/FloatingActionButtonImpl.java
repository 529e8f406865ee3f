package unnamed;

import android.view.View;

/**
 * Keeps a floating action button's drawing in step with the view's rotation: rotation is the
 * last rotation seen. While the view is turned by an angle that is not a multiple of 90 degrees
 * it draws in a software layer, so its shadow is drawn correctly.
 */
public class FloatingActionButtonImpl {
    public final View view;
    public float rotation;

    public FloatingActionButtonImpl(View view) {
        this.view = view;
        // Read once here. updateFromViewRotation uses this field, not the view, so set it before
        // calling.
        this.rotation = view.getRotation();
    }

    public void updateFromViewRotation() {
        // Float remainder: 45 gives 45 and switches to software, while 180 gives 0.
        if (rotation % 90 != 0) {
            // The layer type is set only when it differs.
            if (view.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else if (view.getLayerType() != View.LAYER_TYPE_NONE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
