/*
 * Static helpers for view code: dp-to-pixel conversion, list-to-array copying, character
 * replacement, two-letter initials from a name, theme attribute lookup, and showing or hiding the
 * soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonogramHelper {

	public static int dpToPx(float dp)
	{
		// Uses the system display density and truncates toward zero, so 1.5 dp at density 2.0
		// gives 3, and 0.4 dp at density 2.0 gives 0.
		return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int[] toIntArray(List<Integer> list)
	{
		int[] ret = new int[list.size()];
		for(int i = 0;i < ret.length;i++)
			ret[i] = list.get(i);
		return ret;
	}

	public static String replaceChars(String name, String chars, String replacement)
	{
		// AliasBuilder receives the replacement before chars, the reverse of this method's
		// parameter order.
		return new AliasBuilder().buildDisplayName(name, replacement, chars);
	}

	/*
	 * Get:
	 * FirstName---->FI
	 * FirstName SecondName------>FS
	 * FirstName SecondName ThirdName--->FT
	 * FirstName.SecondName ThirdName--->FT
	 * Name--->NA
	 * N--->N
	 */
	public static String getInitials(String token)
	{
		String initials = "";
		if(token != null) {
			token = token.trim().toUpperCase();
			// remove:
			// Sam(Office)--------->Sam
			// Sam[Office]--------->Sam
			// Sam{Office}--------->Sam
			token = token.replaceAll("\\(.*?\\)|\\[.*?\\]|\\{.*?\\}", "");
			// Splits on single spaces or underscores. Repeated separators leave empty pieces,
			// which the next lines drop; for example "JOHN  DOE" gives JOHN, "", DOE.
			String[] nameTokens = token.split(" |_");
			ArrayList<String> list = new ArrayList<>(Arrays.asList(nameTokens));
			list.removeAll(Arrays.asList(null, ""));
			nameTokens = list.toArray(new String[0]);
			// "John_Doe" yields JD. An input that is only a bracketed part, such as "(Office)",
			// becomes empty and yields "".
			if (!token.isEmpty() && nameTokens.length > 0) {
				initials = String.valueOf(nameTokens[0].charAt(0));
				if (nameTokens.length > 1)
					initials = String.format("%s%s", initials, String.valueOf(nameTokens[nameTokens.length - 1].charAt(0)));
				else if (nameTokens[0].length() > 1)
					initials = String.format("%s%s", initials, String.valueOf(nameTokens[0].charAt(1)));
			}
		}
		return initials;
	}

	public static int resolveThemeAttribute(Context context, int attr)
	{
		TypedValue typedValue = new TypedValue();
		if(context != null)
			context.getTheme().resolveAttribute(attr, typedValue, true);
		// With a null context, the data of the untouched new TypedValue is returned.
		return typedValue.data;
	}
	/**
	 * Closes the input method in case, it is opened
	 */
	public static void hideKeyboard(Context context, View imputView)
	{
		if (context != null && imputView != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hides the keyboard using the view's application window token; flag 0 passes no
				// hide options.
				imm.hideSoftInputFromWindow(imputView.getApplicationWindowToken(), 0);
			}
		}
	}

	/**
	 * Requests focus for the view and shows the keyboard after a short delay
	 */
	public static void showKeyboardDelayed(final Context context, final View view)
	{
		// new Handler() binds to the calling thread's looper, so the caller needs a looper thread.
		// The keyboard is requested 100 ms later, and only if the view accepts focus.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(view.requestFocus())
				{
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		}, 100);
	}
}
