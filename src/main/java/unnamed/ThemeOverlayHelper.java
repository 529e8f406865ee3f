/*
 * Returns a context that applies the materialThemeOverlay attribute, resolved from the view
 * attributes and default style. It does this by wrapping the given context in a
 * ThemedContextWrapper, then layering android:theme, or else app:theme, from the same attributes
 * on top. The original context comes back when no overlay is set or when it is already wrapped
 * with that same overlay, which keeps repeated calls from stacking wrappers.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.Privivel.R;

public class ThemeOverlayHelper {
  public static final int[] themeAttrs = new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = new int[] {R.attr.materialThemeOverlay};

  public static Context wrapWithThemeOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    int themeOverlayResource = a.getResourceId(0, 0);
    a.recycle();

    boolean isInOverlayTheme =
        (context instanceof ThemedContextWrapper)
            && ((ThemedContextWrapper) context).themeResource == themeOverlayResource;
    if (themeOverlayResource != 0 && !isInOverlayTheme) {
      Context wrappedContext = new ThemedContextWrapper(context, themeOverlayResource);

      // Apply the android:theme or app:theme attribute.
      TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
      int androidStyleTheme = themeArray.getResourceId(0, 0);
      int appStyleTheme = themeArray.getResourceId(1, 0);
      themeArray.recycle();
      // android:theme wins over app:theme when both are set.
      int theme = androidStyleTheme != 0 ? androidStyleTheme : appStyleTheme;

      if (theme != 0) {
        wrappedContext.getTheme().applyStyle(theme, true);
      }

      return wrappedContext;
    }

    return context;
  }
}
