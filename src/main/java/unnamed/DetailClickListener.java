/*
 * Opens contact details from a participant menu. It closes the options dialog, then shows a detail
 * fragment for the menu's contact, titled with the back label, through the adapter's fragment
 * manager.
 */
package unnamed;

import android.view.View;

import com.Privivel.R;

public class DetailClickListener implements View.OnClickListener {

    public final ParticipantMenuListener menuListener;
    public final OptionsDialog           dialog;
    public DetailClickListener(ParticipantMenuListener listener, OptionsDialog dialog) {
        menuListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        ContactDetailFragment fragment = ContactDetailFragment.newInstance(null);
        // Without a contact, the fragment keeps whatever newInstance(null) gave it.
        if (menuListener.contact != null) {
            fragment.contact = menuListener.contact;
        }
        fragment.titleResId = R.string.Button_Back;
        fragment.show(menuListener.adapter.getFragmentManager(), "detail");
    }
}
