package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * A popup menu anchored to a view: items go into {@link #menuBuilder}, {@link #popupHelper} shows
 * it, and a click on an item goes to {@link #itemClickListener}.
 */
public class PopupMenuHelper {

    public final MenuBuilder menuBuilder;
    public final MenuPopupHelper popupHelper;
    /**
     * Set after construction; while it is null, clicks are ignored.
     */
    public MenuItem.OnMenuItemClickListener itemClickListener = null;

    public PopupMenuHelper(Context context, View anchor, int gravity) {
        menuBuilder = new MenuBuilder(context);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // With no listener, or when the listener declines, the selection is reported
                // unhandled.
                return itemClickListener != null && itemClickListener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        // false shows every item, not only overflow ones; popupMenuStyle gives it the look of a
        // standard popup menu.
        popupHelper = new MenuPopupHelper(context, menuBuilder, anchor, false,
                androidx.appcompat.R.attr.popupMenuStyle, 0);
        popupHelper.setGravity(gravity);
    }
}
