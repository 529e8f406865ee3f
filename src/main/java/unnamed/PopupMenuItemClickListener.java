/*
 * Handles a click on a popup menu item. It always dismisses the popup first, then acts on the
 * chosen item's actionId. Action 1 posts event 408 with no payload. Action 2 opens a yes/no logout
 * confirmation, and logout runs only if the user confirms. Any other actionId only closes the
 * popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.Privivel.R;

import java.util.List;

/**
 * Popup menu item click listener.
 */
public class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {

	public final PopupMenuHost owner;
	public final ListPopupWindow popupWindow;
	public final List<PopupMenuItem> menuItems;

	public PopupMenuItemClickListener(PopupMenuHost owner, ListPopupWindow popupWindow, List<PopupMenuItem> menuItems) {
		this.owner = owner;
		this.popupWindow = popupWindow;
		this.menuItems = menuItems;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		this.popupWindow.dismiss();
		int curElement = this.menuItems.get(position).actionId;
		switch (curElement) {
			case 1: {
				EventBus2.getInstance().post(408, null);
				break;
			}
			case 2: {
				TextInputDialog dialog = new TextInputDialog(this.owner.getActivity(), 1);
				dialog.setTitle(R.string.Settings_Action_Logout);
				// The message is chosen when the dialog is built: one asks for confirmation when
				// ModeManager reports availability, and the other warns that there is no
				// connection.
				dialog.setMessage(ModeManager.getInstance().isAvailable() ?
						R.string.Login_DoYouWantLogout :
						R.string.Alert_Logout_NoConnection);
				dialog.setPositiveButton(R.string.Button_Yes);
				dialog.setNegativeButton(R.string.Button_No);
				dialog.onPositiveClick = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ModeManager.getInstance().logout(null);
					}
				};
				dialog.show();
				break;
			}
		}
	}
}
