/*
 * Groups neighbouring messages by comparing their day numbers. Each group's header view is built
 * from one of its messages' send time, using the fragment's context, or the app context when the
 * fragment has none.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Privivel.R;
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider;

/**
 * Date headers of a conversation: one section per day the messages were sent on, titled Today,
 * Yesterday, the weekday or the date.
 */
public class ChatSectionHeader extends SimpleSectionHeaderProvider<ChatMessage> {
    public final ConversationDetailsFragment fragment;

    public ChatSectionHeader(ConversationDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getSectionHeaderView(ChatMessage item, int position) {
        Context context = this.fragment.getContext();
        // A fragment not attached to an activity has no context; the app-wide one still inflates
        // and formats the header.
        if (context == null) {
            context = AppContextHolder.getInstance().context;
        }
        View header = LayoutInflater.from(context).inflate(R.layout.cell_section_header, null, false);
        TextView title = header.findViewById(R.id.sectionTitle);
        title.setText(UiHelper.getRelativeDateWithToday(context, item.sentTime));
        return header;
    }

    @Override
    public boolean isSameSection(ChatMessage item, ChatMessage nextItem) {
        // Two messages share a header only when their day numbers match; their send times
        // themselves are not compared.
        return item.dayNumber == nextItem.dayNumber;
    }
}
