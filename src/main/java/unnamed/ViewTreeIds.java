/*
 * Keeps the saved-state registry owner view-tree tag id as a static constant.
 */
package unnamed;

import com.Privivel.R;

public final class ViewTreeIds {

	public static final int view_tree_saved_state_registry_owner;

	static {
		view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
	}
}
