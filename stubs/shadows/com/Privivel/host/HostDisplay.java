// Host: the device's display. Robolectric lays a window out, but no window manager ever makes it
// visible or gives it a surface, so the platform's traversal stops before drawing; a device draws
// a shown window after each layout and invalidation. This shadow of ViewRootImpl lets each
// traversal run and then draws the window's views, at the frame's time, onto a bitmap of the
// window's size, so animations step on and end, and views that do their work in onDraw (the image
// viewer's tiles, the PDF viewer's pages) run as they do on a device.
package com.Privivel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class HostDisplay extends ShadowViewRootImpl {

    @Implementation
    protected void performTraversals() {
        reflector(Traversals.class, realObject).performTraversals();
        View window = realObject.getView();
        if (window != null && window.getVisibility() == View.VISIBLE && window.getWidth() > 0 && window.getHeight() > 0) {
            // the frame's time, which animations step by, as the platform's draw sets it
            setField(getField(realObject, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            if (surface == null || surface.getWidth() != window.getWidth() || surface.getHeight() != window.getHeight()) {
                surface = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            surface.eraseColor(0);
            window.draw(new Canvas(surface));
        }
    }

    /** The window's surface, drawn anew each frame. */
    private Bitmap surface;

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
