/*
 * On click, builds and shows a popup menu anchored to the anchorView inside the stored root view.
 * The menu has two entries, Settings and Logout, with trailing values 1 and 2. Item clicks go to a
 * PopupMenuItemClickListener bound to the owning HomeFragment, the popup and the item list.
 * Nothing happens when rootView is null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.Privivel.R;

import java.util.ArrayList;

public class OverflowMenuClickListener implements View.OnClickListener {
    public final View rootView;
    public final HomeFragment owner;

    public OverflowMenuClickListener(HomeFragment owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        if (this.rootView != null) {

            View navBarActionOverflow = this.rootView.findViewById(R.id.anchorView);

            HomeFragment fr = owner;

            int sharedState = HomeFragment.sharedState;

            Context context = fr.getContext();

            final ListPopupWindow listPopup =
                    new ListPopupWindow(context, null, androidx.appcompat.R.attr.listPopupWindowStyle);

            ArrayList<PopupMenuItem> menuItems = new ArrayList<>();
            int storedValue =
                    Preferences.getInt(AppContextHolder.getInstance().context, "baCCrez1qpd7" ,-1);

            // The Settings item's middle argument is 1 when the stored preference is zero or more.
            // It is 0 when the preference is absent, which gives the default -1, or negative.
            menuItems.add(new PopupMenuItem(
                    context.getString(R.string.Button_Settings),
                    storedValue >= 0 ? 1 : 0, 1));
            menuItems.add(new PopupMenuItem(
                    context.getString(R.string.Button_Logout),
                    0, 2));

            PopupMenuAdapter adapter = new PopupMenuAdapter(context, menuItems);

            listPopup.setAnchorView(navBarActionOverflow);
            listPopup.setAdapter(adapter);
            // The content width is 150 dp converted to pixels.
            listPopup.setContentWidth(MonogramHelper.dpToPx(150.0F));
            listPopup.setOnItemClickListener(
                    new PopupMenuItemClickListener(fr, listPopup, menuItems));

            listPopup.show();
        }
    }
}
