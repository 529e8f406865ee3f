/*
 * Reads colors and drawables from styled attributes and prefers a resolved resource id. For
 * example, a color attribute that points to a selector is loaded through the Context, so its
 * states and the theme apply. When the attribute is missing, has no resource id, or the lookup
 * returns null, the TypedArray's own value is returned instead. Two helpers compare the configured
 * font scale against fixed thresholds.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

public class ThemeResources {
	public static ColorStateList getColorStateList(Context context, TintTypedArray tintArray, int index) {
		if (tintArray.getWrappedTypeArray().hasValue(index)) {
			// A resource id of 0 means the attribute holds an inline value, which only the
			// fallback below can read.
			int resourceId = tintArray.getWrappedTypeArray().getResourceId(index, 0);
			if (resourceId != 0) {
				ThreadLocal<TypedValue> typedValueHolder = ResourceCompat.typedValueHolder;
				ColorStateList colorStateList = context.getColorStateList(resourceId);
				if (colorStateList != null) return colorStateList;
			} 
		} 
		return tintArray.getColorStateList(index);
	}

	public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
		if (array.hasValue(index)) {
			int resourceId = array.getResourceId(index, 0);
			if (resourceId != 0) {
				ThreadLocal<TypedValue> typedValueHolder = ResourceCompat.typedValueHolder;
				ColorStateList colorStateList = context.getColorStateList(resourceId);
				if (colorStateList != null) return colorStateList;
			} 
		} 
		return array.getColorStateList(index);
	}

	/**
	 * Same id-first lookup, with ResourceCompat doing the drawable load.
	 */
	public static Drawable getDrawable(Context context, TypedArray array, int index) {
		Drawable drawable;
		if (array.hasValue(index)) {
			int resourceId = array.getResourceId(index, 0);
			if (resourceId != 0) {
				drawable = ResourceCompat.getDrawable(context, resourceId);
				if (drawable != null) return drawable;
			} 
		} 
		return array.getDrawable(index);
	}

	/**
	 * A font scale of 1.5 counts as large (at least 1.3) but not extra large (at least 2.0).
	 */
	public static boolean isExtraLargeFont(Context context) {
		return context.getResources().getConfiguration().fontScale >= 2.0F;
	}

	public static boolean isLargeFont(Context context) {
		return context.getResources().getConfiguration().fontScale >= 1.3F;
	}
}
