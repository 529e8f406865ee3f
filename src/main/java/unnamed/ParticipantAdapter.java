/*
 * Binds a list of call participants into RecyclerView rows. Each row shows initials from the
 * display name, the name, and a status line when the session status carries one of four flags. The
 * contacts list is set straight on the public field and read by getItemCount and onBindViewHolder,
 * and a null list shows no rows. Tapping a row opens the participant menu through a
 * ParticipantMenuListener that holds this adapter, the contact and the holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.models.dto.Contact;

import java.util.List;

public class ParticipantAdapter extends BaseRecyclerAdapter {
    public List<Contact>     contacts          = null;

    public ParticipantAdapter(AdapterConfig cfg)
    {
        super(cfg);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ParticipantViewHolder)) return;

        final ParticipantViewHolder viewHolder = (ParticipantViewHolder) holder;

        if (contacts == null || contacts.size() == 0) return;

        // Reads the bind argument, so the contact matches the slot being bound even while list
        // updates are pending.
        final Contact contact = contacts.get(position);

        if (contact == null) return;

        final FlagEUserSessionStatusTypes userSessionStatus = contact.userSessionStatus;
        int statusTextRes = 0;

        // The flags are tested in priority order, so a status with both Ringing and Inviting shows
        // the ringing text.
        if (userSessionStatus.hasFlag(ParticipantStatus.Ringing)) statusTextRes = R.string.Call_SessionStatus_Ringing;
        else if (userSessionStatus.hasFlag(ParticipantStatus.Securing))
            statusTextRes = R.string.Call_SessionStatus_Securing;
        else if (userSessionStatus.hasFlag(ParticipantStatus.Inviting))
            statusTextRes = R.string.Call_SessionStatus_Connecting;
        else if (userSessionStatus.hasFlag(ParticipantStatus.Reconnecting))
            statusTextRes = R.string.Call_SessionStatus_Reconnecting;

        // The value stays 0 when none of the four flags is set, so setText is skipped.
        if (statusTextRes > 0) {
            viewHolder.statusView.setText(statusTextRes);
        }
        // Visibility is set on every bind, so a recycled row that showed a status is hidden when
        // the new contact has none.
        viewHolder.statusView.setVisibility(statusTextRes > 0 ? View.VISIBLE : View.GONE);

        viewHolder.monogramView.setText(MonogramHelper.getInitials(contact.displayName));
        viewHolder.nameView.setText(contact.displayName);

        // Each bind makes a new listener holding this contact and status, and the holder goes with
        // them so a later click can read the row's current position.
        viewHolder.rowView.setOnClickListener(new ParticipantMenuListener(this, contact, holder, userSessionStatus));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context     ctx  = parent.getContext();
        final LayoutInflater inf  = LayoutInflater.from(ctx);
        final View           view = inf.inflate(R.layout.listitem_participant_others, parent, false);
        return new ParticipantViewHolder(view);
    }

    public static class ParticipantViewHolder extends RecyclerView.ViewHolder {
        public final View     rowView;
        public final TextView monogramView;
        public final TextView nameView;
        public final TextView statusView;

        public ParticipantViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;

            rowView.findViewById(R.id.underline);
            this.monogramView = (TextView) rowView.findViewById(R.id.monogram);
            this.nameView = (TextView) rowView.findViewById(R.id.name);
            this.statusView = (TextView) rowView.findViewById(R.id.status);
        }
    }
}
