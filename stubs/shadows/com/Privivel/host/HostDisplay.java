// Host: the device's display. Robolectric lays a window out, but no window manager ever makes it
// visible or gives it a surface, so the platform's traversal stops before drawing; a device draws
// a shown window after each layout and invalidation. This shadow of ViewRootImpl lets each
// traversal run and then draws the window's views onto a bitmap of the window's size, so views
// that do their work in onDraw (the image viewer's tiles, the PDF viewer's pages) run as they do
// on a device.
package com.Privivel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class HostDisplay extends ShadowViewRootImpl {

    @Implementation
    protected void performTraversals() {
        reflector(Traversals.class, realObject).performTraversals();
        View window = realObject.getView();
        if (window != null && window.getVisibility() == View.VISIBLE && window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
