/*
 * Adapts an androidx SupportSubMenu to the framework SubMenu interface by forwarding each call to
 * the wrapped subMenu. Header and icon setters return this wrapper instead of the delegate's own
 * return value, so chained calls stay on the framework type. Item and submenu methods return
 * whatever the wrapped submenu returns, with no new wrapper around it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

/**
 * Shows a support submenu as a framework SubMenu; every call goes to the wrapped submenu.
 */
public class SubMenuWrapper implements SubMenu {
    public final Context context;
    public final SupportSubMenu subMenu;

    public SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        this.context = context;
        this.subMenu = subMenu;
    }

    /**
     * Returns this rather than the delegate's result, so a chain such as
     * setHeaderTitle(...).setHeaderIcon(...) keeps going through the wrapper; the other setters
     * below follow the same rule.
     */
    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        subMenu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        subMenu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        subMenu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        subMenu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        subMenu.setHeaderView(view);
        return this;
    }

    /**
     * Removes the title, icon and view set by the setters above.
     */
    @Override
    public void clearHeader() {
        subMenu.clearHeader();
    }

    /**
     * SubMenu.setIcon sets the icon of the item this submenu hangs from in its parent menu, not
     * the header icon.
     */
    @Override
    public SubMenu setIcon(int iconRes) {
        subMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        subMenu.setIcon(icon);
        return this;
    }

    /**
     * Takes no index, so it is the parent-menu item that opens this submenu, unlike getItem(int)
     * further down, which reads one entry of the submenu.
     */
    @Override
    public MenuItem getItem() {
        return subMenu.getItem();
    }

    @Override
    public MenuItem add(CharSequence title) {
        return subMenu.add(title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return subMenu.add(titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return subMenu.add(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return subMenu.add(groupId, itemId, order, titleRes);
    }

    /**
     * The SubMenu comes back as the delegate makes it, so a nested submenu is not wrapped in
     * another SubMenuWrapper.
     */
    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return subMenu.addSubMenu(title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return subMenu.addSubMenu(titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return subMenu.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return subMenu.addSubMenu(groupId, itemId, order, titleRes);
    }

    /**
     * The delegate fills outSpecificItems and returns how many items it added for the matching
     * activities.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
                                Intent intent, int flags, MenuItem[] outSpecificItems) {
        return subMenu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public void removeItem(int id) {
        subMenu.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        subMenu.removeGroup(groupId);
    }

    @Override
    public void clear() {
        subMenu.clear();
    }

    /**
     * With exclusive true the group's items act as radio buttons, so checking one unchecks the
     * others.
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        subMenu.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        subMenu.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        subMenu.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return subMenu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        return subMenu.findItem(id);
    }

    @Override
    public int size() {
        return subMenu.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // The index runs from 0 to size() - 1.
        return subMenu.getItem(index);
    }

    @Override
    public void close() {
        subMenu.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // True only when the key matched an item and that item was performed.
        return subMenu.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return subMenu.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return subMenu.performIdentifierAction(id, flags);
    }

    /**
     * Decides whether items are matched by their alphabetic or their numeric shortcuts.
     */
    @Override
    public void setQwertyMode(boolean isQwerty) {
        subMenu.setQwertyMode(isQwerty);
    }
}
