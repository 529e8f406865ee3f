/*
 * Exposes a drawable's alpha as an Integer property named "drawableAlphaCompat", so animators can
 * read and write it through the shared drawableAlpha instance; set and get pass straight through
 * to the drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public class AlphaProperty extends Property<Drawable, Integer> {

    public static final Property<Drawable, Integer> drawableAlpha =
        new AlphaProperty();

    public AlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        new WeakHashMap<Drawable, Integer>();
    }

    @Override
    public void set(Drawable drawable, Integer alpha) {
        // The Integer is unboxed here, so a null value throws; Drawable alpha runs from 0 to 255.
        drawable.setAlpha(alpha);
    }

    @Override
    public Integer get(Drawable drawable) {
        return drawable.getAlpha();
    }
}
