/*
 * Declares toolbar operations: setting the window title and callback, inflating a menu with a
 * presenter callback, showing, hiding and querying the overflow menu, dismissing popups,
 * collapsing an expanded action view and setting the navigation icon.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;

public interface ToolbarDelegate {
    void setWindowTitle(CharSequence title);

    void inflateMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback menuCallback);

    boolean hideOverflowMenu();

    void dismissPopupMenus();

    boolean isOverflowMenuShowing();

    boolean hasExpandedActionView();

    void setNavigationIcon(int id);

    void collapseActionView();

    void setWindowCallback(Window.Callback callback);

    boolean showOverflowMenu();

    boolean canShowOverflowMenu();
}
