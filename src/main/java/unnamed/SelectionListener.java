package unnamed;

import android.os.Bundle;

import com.Privivel.models.dto.Contact;

/**
 * Takes the contact tapped in a contact list that is used as a picker (BaseRecyclerAdapter's
 * selectionListener) instead of opening the contact's details.
 */
public interface SelectionListener {

    /**
     * The user picked contact; args are the arguments for the screen the pick opens, null for
     * none.
     */
    void onContactSelected(Contact contact, Bundle args);
}
