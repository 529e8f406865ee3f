/*
 * RecyclerView adapter that shows call participants from the contacts list. Each bind picks a
 * monogram background from the participant's session flags, client type, connection status and
 * presence. It then sets the initials, a hold or mute icon, a speaking indicator with bold name,
 * and a row click that posts event 621 carrying the contact's pttAddress.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.gfx.shapes.CircleImageView;

import java.util.List;

/**
 * Adapter for the list of call participants.
 */
public class ParticipantListAdapter extends BaseRecyclerAdapter {

	/**
	 * Stays null until it is assigned from outside; while it is null the list shows no rows.
	 */
	public List<Contact> contacts;

	public ParticipantListAdapter(AdapterConfig config) {
		super(config);
		this.contacts = null;
	}

	@Override
	public int getItemCount() {
		return this.contacts == null ? 0 : this.contacts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Only rows created by onCreateViewHolder are filled in; any other holder type is left
		// unchanged.
		if (!(viewHolder instanceof ParticipantViewHolder)) {
			return;
		}

		final ParticipantViewHolder holder = (ParticipantViewHolder) viewHolder;
		if (this.contacts == null || this.contacts.size() == 0) {
			return;
		}
		// The item is looked up by the position argument passed to this bind call.
		final Contact contact = this.contacts.get(position);
		if (contact == null) {
			return;
		}

		// This offline icon is kept when none of the flag branches below picks another, including
		// the InConference case.
		int rid = R.drawable.ic_contact_status_offline;
		FlagEUserSessionStatusTypes sessionStatus = contact.userSessionStatus;
		ClientType clientType = contact.clientType;
		ConnectionStatus connectionStatus = contact.connectionStatus;
		PresenceState presenceState = contact.presentStatus;

		// For in-call participants or the call inviter, client type ordinals 1 to 6 get a
		// presence-based monogram and every other ordinal gets the empty monogram.
		if (sessionStatus.containsAny(ParticipantStatus.InCall, ParticipantStatus.CallInviter)) {
			switch (clientType.ordinal()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					// Among those client types, offline or invisible gives the empty monogram,
					// away or do-not-disturb gives the away monogram, and any other presence gives
					// the online monogram.
					if (connectionStatus != ConnectionStatus.Offline
							&& presenceState != PresenceState.InvisiblePST) {
						rid = presenceState != PresenceState.AwayPST
								&& presenceState != PresenceState.DontDisturbPST ? R.drawable.monogram_online
								: R.drawable.monogram_away;
						break;
					}
					rid = R.drawable.monogram_empty;
					break;
				default:
					rid = R.drawable.monogram_empty;
					break;
			}
		}
		else if (sessionStatus.hasFlag(ParticipantStatus.Ringing)) {
			rid = R.drawable.ic_contact_status_ringing;
		}
		else if (sessionStatus.hasFlag(ParticipantStatus.Securing)) {
			rid = R.drawable.ic_contact_status_securing;
		}
		else if (sessionStatus.hasFlag(ParticipantStatus.Inviting)) {
			rid = R.drawable.ic_contact_status_inviting;
		}
		else {
			sessionStatus.hasFlag(ParticipantStatus.InConference);
		}
		holder.monogramView.setBackgroundResource(rid);

		// Initials are shown only for in-call participants or the inviter; the text is cleared
		// otherwise, so a recycled row does not keep an earlier contact's initials.
		if (contact.userSessionStatus.containsAny(ParticipantStatus.InCall, ParticipantStatus.CallInviter)) {
			holder.monogramView.setText(MonogramHelper.getInitials(contact.displayName));
		}
		else {
			holder.monogramView.setText("");
		}

		// Hold takes priority over mute. A held participant shows the hold icon, and the speaking
		// indicator and bold name are suppressed below.
		final boolean resource = contact.isOnHold();
		if (resource) {
			holder.statusImageView.setImageResource(R.drawable.ic_contact_status_hold);
		}
		else if (contact.userSessionStatus.hasFlag(ParticipantStatus.MuteActive)) {
			holder.statusImageView.setImageResource(R.drawable.ic_contact_status_mute_on);
		}
		else {
			holder.statusImageView.setImageResource(R.drawable.ic_contact_status_mute_off);
		}

		holder.nameView.setText(contact.displayName);
		// The speaking indicator and the typeface are both set on every path, because views are
		// reused between contacts.
		if (!resource) {
			FlagEUserSessionStatusTypes statuses = contact.userSessionStatus;
			if (statuses != null && statuses.hasFlag(ParticipantStatus.Speaking)) {
				holder.voiceStatusView.show();
                holder.nameView.setTypeface(null, Typeface.BOLD);
			} else {
                holder.voiceStatusView.hide();
				holder.nameView.setTypeface(null, Typeface.NORMAL);
            }
		} else {
            holder.voiceStatusView.hide();
			holder.nameView.setTypeface(null, Typeface.NORMAL);
        }

		// A new listener is set on each bind, so the click always uses this position's contact.
		// Unlike ContactClickListener, no "100025" value is put in the bundle.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("100023", contact.pttAddress);
				EventBus2.getInstance().post(621, bundle);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.listitem_participant_incall, viewGroup, false);
		ParticipantViewHolder holder = new ParticipantViewHolder(view);
		return holder;
	}

	/**
	 * Looks up the row's child views once per created row, so binding does not call findViewById.
	 */
	public static class ParticipantViewHolder extends RecyclerView.ViewHolder {
		public final View rootView;
		public final TextView monogramView;
		public final CircleImageView voiceStatusView;
		public final TextView nameView;
		public final ImageView statusImageView;

		public ParticipantViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			this.rootView.findViewById(R.id.underline);
			this.monogramView = (TextView) this.rootView.findViewById(R.id.monogram);
			this.voiceStatusView = (CircleImageView) this.rootView.findViewById(R.id.monogramVoiceStatus);
			this.nameView = (TextView) this.rootView.findViewById(R.id.name);
			this.statusImageView = (ImageView) this.rootView.findViewById(R.id.statusImageView);
		}
	}
}
