package unnamed;

import com.Privivel.enums.messages.FlagEMessageStatus;
import com.Privivel.enums.messages.SessionEventType;
import com.Privivel.models.dto.Contact;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Messages of one chat, keyed by message id; the tree map keeps entries in ascending id order,
 * which the grouping pass and "latest" tracking rely on.
 */
public class Conversation {

    public final TreeMap<Long, CallEntry<ChatMessage, ? extends CallStatus>> messages = new TreeMap<>();

    public long lastUpdate = 0L;
    public boolean hasNewCall = false;
    public String lastMessage = "";

    public boolean isNewest = false;

    public final String peerName;
    // this is conf name or peer
    public String displayName = "";
    public ChatMessage latestMessage = null;

    public final boolean isConference;

    /**
     * Checked in the Messages list while it is in selection mode; the delete button removes the
     * checked conversations.
     */
    public boolean selected = false;

    public Conversation(final ChatMessage call, final String peerName) {
        // A non-empty session id marks a conference; a null session id would throw here.
        this.isConference = !call.sessionId.equals("");
        this.peerName = peerName;
        addMessage(call);
    }

    public void addMessage(final ChatMessage call) {
        if (call == null) {
            return;
        }

        final CallItem item;
        if (call.isServerMessage()) {
            // Server messages keep only the 0x10 flag bit of their status; all other bits are
            // cleared.
            call.status = new FlagEMessageStatus(call.status.flags & 0x10);
            item = new ServerMessageItem(call);
        } else if (call.sender != null && call.sender.equals(AppContext.getInstance().getOwnAddress())) {
            if (call.hasAttachments()) {
                item = new MessageAttachmentAdapter(call);
            } else {
                item = new OutgoingMessageItem(call);
            }
        } else if (call.isGroup() && !call.isExpired()) {
            item = new IncomingMultipartMessageItem(call);
        } else {
            if (call.hasAttachments()) {
                item = new IncomingAttachmentItem(call);
            } else {
                item = new IncomingMessageItem(call);
            }
        }
        final long id = call.id;
        synchronized (messages) {
            // Putting an existing id replaces its entry rather than adding a duplicate.
            messages.put(id, item);
        }
        if (isConference) {
            // Grouping runs after the put because it looks the new id up in the map.
            updateGrouping(call.id);
        }
        // Latest is the highest id, not the newest sent time, so an older id arriving later leaves
        // lastUpdate unchanged and clears isNewest.
        if (latestMessage == null || call.id > latestMessage.id) {
            this.lastUpdate = call.sentTime;
            latestMessage = call;
            isNewest = true;
            EventBus2.getInstance().post(557, null);
        } else {
            isNewest = false;
        }
    }

    /**
     * The query is compared against lower-cased text, so callers pass it already lower-cased; an
     * empty map returns false even if the display name matches.
     */
    public synchronized boolean matchesSearch(String query) {
        for (final Map.Entry<Long, CallEntry<ChatMessage, ? extends CallStatus>> pair : messages.entrySet()) {
            ChatMessage call = pair.getValue().message;
            if (displayName.toLowerCase().contains(query) || call.matchesQuery(query)) {
                return true;
            }
        }
        return false;
    }

    public Contact getContact() {
        if (isConference) {
            // Needs at least one message, since latestMessage is null until a message is added.
            return AppContext.getInstance().contactStore.findSessionContact(latestMessage.sessionId);
        } else {
            return AppContext.getInstance().contactStore.findPttContact(peerName);
        }
    }

    public String updateDisplayName() {
        String name;
        if (getMessageCount() > 0) {
            if (isConference) {
                final Contact contact = AppContext.getInstance().contactStore.findSessionContact(latestMessage.sessionId);
                if (contact != null) {
                    name = contact.sessionName;
                } else {
                    // conference is not in contact list
                    final SecureRandom random = new SecureRandom();
                    // Left-pads a random number to five digits by prefixing zeros and keeping the
                    // last five, e.g. 42 gives "000042" then "00042".
                    final String zeros = StringBuilderFactory.create("0000").append(Integer.toString(random.nextInt(100000))).toString();
                    name = PinStringUtil.concat("Conference #", zeros.substring(zeros.length() - 5));
                }
            } else {
                final Contact contact = AppContext.getInstance().contactStore.findPttContact(peerName);
                if (contact != null) {
                    name = contact.displayName;
                } else {
                    // Falls back to the sender's nick, then to the peer name when the nick is null
                    // or empty.
                    name = latestMessage.nickFrom != null && !latestMessage.nickFrom.isEmpty() ? latestMessage.nickFrom : peerName;
                }
            }
        } else {
            name = "";
        }
        displayName = name;
        return name;
    }

    public synchronized int getMessageCount() {
        return messages.size();
    }

    /**
     * Returns the first selected message in id order, or null when none is selected.
     */
    public synchronized ChatMessage getFirstSelectedMessage() {
        ChatMessage call = null;
        synchronized (messages) {
            for (final CallEntry<ChatMessage, ? extends CallStatus> item : messages.values()) {
                final ChatMessage current = item.message;
                if (current.selected) {
                    call = current;
                    break;
                }
            }
            return call;
        }
    }

    /**
     * @return number of entries whose message is unread and not pinned.
     */
    public synchronized int countUnread() {
        int count = 0;
        synchronized (messages) {
            for (final Map.Entry<Long, CallEntry<ChatMessage, ? extends CallStatus>> pair : messages.entrySet()) {
                final ChatMessage call = pair.getValue().message;
                if (call.isUnread() && !call.pinned) {
                    ++count;
                }
            }
            return count;
        }
    }

    /**
     * @return true if any entry's message is unread and not pinned.
     */
    public synchronized boolean hasUnread() {
        synchronized (messages) {
            for (final Map.Entry<Long, CallEntry<ChatMessage, ? extends CallStatus>> pair : messages.entrySet()) {
                final ChatMessage call = pair.getValue().message;
                final boolean shouldBeShown = call.isUnread() && !call.pinned;
                if (shouldBeShown) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * @return true if any entry's message is selected.
     */
    public synchronized boolean hasSelectedMessages() {
        synchronized (messages) {
            for (CallEntry<ChatMessage, ? extends CallStatus> item : messages.values()) {
                if (item.message.selected) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isUnknownContact() {
        if (isConference) {
            // Looks the conference up by peer name; unknown if absent or the local user is not a
            // participant.
            final Contact contact = AppContext.getInstance().contactStore.findSessionContact(peerName);
            return contact == null || !contact.hasParticipant(AppContext.getInstance().getOwnAddress());
        }
        return false;
    }

    public synchronized boolean noSelectedAttachments() {
        synchronized (messages) {
            for (CallEntry<ChatMessage, ? extends CallStatus> item : messages.values()) {
                final ChatMessage call = item.message;
                if (call.selected && call.hasAttachments()) {
                    return false;
                }
            }
            return true;
        }
    }

    public synchronized boolean noSelectedMultipartMessages() {
        synchronized (messages) {
            for (CallEntry<ChatMessage, ? extends CallStatus> item : messages.values()) {
                final ChatMessage call = item.message;
                if (call.selected && call.isGroup()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public String toString() {
        return "";
    }

    public final synchronized CallEntry removeMessage(long id) {
        synchronized (messages) {
            return messages.remove(id);
        }
    }

    /**
     * Marks runs of consecutive inbox messages from the same sender; within a run only the
     * earliest stays starred. The id must already be in the map.
     */
    public final void updateGrouping(long id) {
        final SessionEventType inbox = SessionEventType.Inbox;

        final List<Long> messageIds = new ArrayList<>(messages.keySet());
        final int pos = messageIds.indexOf(id);
        final Object obj = messages.get(id);
        ChatMessage prev = ((CallEntry<ChatMessage, ? extends CallStatus>) obj).message;
        prev.starred = true;
        // Walks backward: a same-sender inbox message takes the star from the later one; a
        // different sender ends the run, and a non-inbox message leaves prev starred.
        for (int i = pos - 1; i >= 0; --i) {
            final long current = messageIds.get(i);
            final CallEntry entry = messages.get(current);
            if (entry != null) {
                final ChatMessage call = (ChatMessage) entry.message;
                if (call.type == inbox) {
                    if (call.sender.equals(prev.sender)) {
                        call.starred = true;
                        prev.starred = false;
                        prev = call;
                    } else {
                        break;
                    }
                } else {
                    prev.starred = true;
                    break;
                }
            }
        }
        prev = ((CallEntry<ChatMessage, ? extends CallStatus>) obj).message;
        final int count = messageIds.size();
        // Walks forward, unstarring following same-sender inbox messages until the run breaks.
        for (int i = pos + 1; i < count; ++i) {
            final long current = messageIds.get(i);
            final CallEntry entry = messages.get(current);
            if (entry != null) {
                final ChatMessage call = (ChatMessage) entry.message;
                if (call.type == inbox && call.sender.equals(prev.sender)) {
                    call.starred = false;
                    prev = call;
                } else {
                    break;
                }
            }
        }
    }
}
