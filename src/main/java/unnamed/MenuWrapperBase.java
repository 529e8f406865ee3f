/*
 * Maps platform menu items and submenus to wrapper objects, reusing one wrapper per source object.
 * Each lookup creates its cache map on first use and checks it. It builds and stores a new wrapper
 * only on a miss. Objects that are not support-library types come back unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperBase {
    public final Context context;

    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuCache;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem getMenuItemWrapper(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemCache == null) {
                menuItemCache = new SimpleArrayMap<>();
            }
            // getOrDefault with a null default acts like get; a stored wrapper is never null, so a
            // null result means a miss.
            MenuItem wrapper = menuItemCache.getOrDefault(menuItem, null);
            if (wrapper == null) {
                wrapper = new MenuItemWrapperICS(context, supportMenuItem);
                menuItemCache.put(supportMenuItem, wrapper);
            }
            return wrapper;
        }
        return menuItem;
    }

    /**
     * Uses the same lazy cache scheme as getMenuItemWrapper, kept in a separate map for submenus.
     */
    public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (subMenuCache == null) {
                subMenuCache = new SimpleArrayMap<>();
            }
            SubMenu wrapper = subMenuCache.get(supportSubMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper(context, supportSubMenu);
                subMenuCache.put(supportSubMenu, wrapper);
            }
            return wrapper;
        }
        return subMenu;
    }
}
