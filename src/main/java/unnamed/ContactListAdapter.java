/*
 * Binds each recent event with one user to a row showing an icon for the event type, a label, the
 * day relative to today and the time of day. Rows are read from the recents list, and both
 * getItemCount and onBindViewHolder check it for null, so the list can be replaced or cleared from
 * outside.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;

import java.util.ArrayList;

/**
 * The recent calls and messages with one user, shown on the user's detail screen. recents is the
 * detail list the core sends for core.getRecentDetail(address) (RecentsManager.detailEntries);
 * null shows no rows.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.RecentViewHolder> {
    /**
     * Replaced as a whole by the adapter's owner; the adapter only reads it and never calls notify
     * itself.
     */
    public ArrayList<ParticipantPttEvent> recents = null;

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView statusImage;
        public final TextView infoText;
        public final TextView dayText;
        public final TextView timeText;

        public RecentViewHolder(View view) {
            super(view);
            this.statusImage = (ImageView) view.findViewById(R.id.statusImg);
            this.infoText = (TextView) view.findViewById(R.id.info);
            this.dayText = (TextView) view.findViewById(R.id.day);
            this.timeText = (TextView) view.findViewById(R.id.time);
        }
    }

    @Override
    public int getItemCount() {
        return recents == null ? 0 : recents.size();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_contact_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // Skips binding when the list was cleared or has shrunk since the row was laid out, and
        // leaves the row's previous content in place.
        if (recents == null || position >= recents.size()) {
            return;
        }
        ParticipantPttEvent event = recents.get(position);
        Context context = holder.itemView.getContext();
        Resources resources = context.getResources();
        String info;
        // The plain style is the default, and only the missed branch switches to the highlight
        // style.
        int textStyle = R.style.TextViewBase;
        if (event.recentEventType == RecentType.IncomingCall) {
            info = resources.getString(R.string.Call_IncommingCallTitle);
        } else if (event.recentEventType == RecentType.OutgoingCall) {
            info = resources.getString(R.string.Call_OutgoingCallTitle);
        } else {
            // Missed calls and messages are highlighted; a count above one is appended, e.g.
            // "Missed call 3x".
            info = resources.getString(event.recentEventType == RecentType.MissedMessage ? R.string.Contact_Details_Recent_MissedMessage : R.string.Contact_Details_Recent_MissedCall);
            if (event.missedEventCount > 1) {
                info = info + " " + event.missedEventCount + "x";
            }
            textStyle = R.style.TextViewBase_Highlight;
        }
        // An ongoing call replaces the label chosen above but keeps its text style, so a missed
        // entry still in progress stays highlighted.
        if (event.callInProcess) {
            info = resources.getString(R.string.Call_InProgress);
        }
        // The style is set on every bind because holders are recycled and may still carry the
        // highlight from an earlier row.
        holder.infoText.setTextAppearance(textStyle);
        holder.infoText.setText(info);
        holder.statusImage.setImageResource(UiHelper.getRecentCallIcon(event.recentEventType));
        // The day and the time both come from the same millisecond timestamp.
        holder.dayText.setText(UiHelper.getRelativeDateWithToday(context, event.eventTimeMillis));
        holder.timeText.setText(UiHelper.formatTime(event.eventTimeMillis));
    }
}
