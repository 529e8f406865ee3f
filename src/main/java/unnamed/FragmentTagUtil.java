package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentTagUtil {

	/**
	 * Concatenates the prefix, the fragment and the id into one string.
	 */
	public static String buildFragmentTag(String prefix, Fragment containerViewId, String id) {
		// The fragment is concatenated through its toString(). A null argument appears as the text
		// "null".
		return prefix + containerViewId + id;
	}
}
