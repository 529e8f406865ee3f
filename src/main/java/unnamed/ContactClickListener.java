/*
 * Click handler for a contact row. Each click builds a new Bundle holding the contact's pttAddress
 * under key "100023" and false under key "100025", then posts it to EventBus2 as event 621.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.Privivel.models.dto.Contact;

/**
 * Simple contact row click handler.
 */
public class ContactClickListener implements View.OnClickListener {

    public final Contact contact;

    public ContactClickListener(CallFragment fragment, Contact actualContact) {
        this.contact = actualContact;
    }

    @Override
    public void onClick(View view) {
        {
            Bundle params = new Bundle();
            params.putString("100023", this.contact.pttAddress);
            params.putBoolean("100025", false);
            EventBus2.getInstance().post(621, params);
        }
    }

}
