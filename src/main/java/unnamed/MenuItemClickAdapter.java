package unnamed;

import android.view.MenuItem;

/**
 * Passes a popup menu click on as the position of the chosen option: the item's id is its index
 * in the option list.
 */
public class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {

    public final MenuItemClickListener listener;

    public MenuItemClickAdapter(MenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item id is taken as the index into the option list.
        listener.onOptionSelected(item.getItemId());
        // Returning true marks the click as handled.
        return true;
    }
}
