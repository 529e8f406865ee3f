package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads resources by id through the context, so its theme applies, and keeps one TypedValue per
 * thread for resource lookups.
 */
public final class ResourceCompat {
    /**
     * Empty until a thread sets it. Each thread gets its own value, so lookups need no lock.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /** The drawable with the given id, tinted and themed as the context's theme asks. */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
