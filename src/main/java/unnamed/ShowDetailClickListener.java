/*
 * Closes the options dialog and opens a contact detail fragment for the tapped participant, titled
 * with the group's session name and shown through the adapter's fragment manager.
 */
package unnamed;

import android.view.View;

public class ShowDetailClickListener implements View.OnClickListener {
    public final ContactOptionsClickListener listListener;
    public final OptionsDialog dialog;

    public ShowDetailClickListener(ContactOptionsClickListener listListener, OptionsDialog dialog) {
        this.listListener = listListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        ContactDetailFragment detailFragment = ContactDetailFragment.newInstance(null);
        if (listListener.contact != null)
            detailFragment.contact = listListener.contact;
        // The title comes from the group, not from the contact.
        detailFragment.titleText = listListener.adapter.group.sessionName;
        detailFragment.show(listListener.adapter.getFragmentManager(),"detail");

    }
}
