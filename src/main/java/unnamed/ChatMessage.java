/*
 * Holds one chat message or session event from the messaging layer and derives its display text.
 * init fills the fields, converts seconds to milliseconds, computes the day number and sets an
 * extra status bit on server events. It then calls setServerText, which builds localized text from
 * the event type, the sender and the participant names. Attachments sit in a TreeMap by id;
 * initAttachment fills it and updateAttachment rekeys it. status and type stay null until init
 * runs, and most of the other methods read them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.Privivel.R;
import com.Privivel.enums.messages.FileTransferStatus;
import com.Privivel.enums.messages.FlagEMessageStatus;
import com.Privivel.enums.messages.MessageStatusFlag;
import com.Privivel.enums.messages.SessionEventType;
import com.Privivel.models.dto.Contact;
import com.brisarex.tt.IMessageDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class ChatMessage implements IMessageDto {
    /**
     * Attachments keyed by attachment id; the TreeMap iterates in ascending id order, which is the
     * order getParticipantsText and toString list them in.
     */
    public final TreeMap<Long, Attachment> attachments = new TreeMap<>();
    public final long id;
    public String sender;
    public String sessionId;
    public String recipient;
    public SessionEventType type;
    public String text;
    public String nickFrom;
    public String nickTo;
    public String systemMessageText;
    /**
     * Milliseconds since the epoch. init scales the seconds it receives, or uses the current time
     * when given zero or less.
     */
    public long sentTime;
    public int signatureStatus;
    public boolean isSecurityOk;
    /**
     * The count passed to init, stored as given and never compared with the size of attachments.
     */
    public int attachmentCount;
    public boolean isTimeEx;
    /**
     * Expiry in milliseconds, scaled from the seconds passed to init.
     */
    public long exTime;
    public FlagEMessageStatus status;
    public String[] participantNicks;
    public String[] participantSips;
    public int[] participantConnectionStatuses;
    /**
     * The attachment most recently created by initAttachment, which is also stored in attachments.
     */
    public Attachment attachment;
    /**
     * Whole days since the epoch in UTC, derived from sentTime in init.
     */
    public int dayNumber = 0;
    public boolean selected = false;
    public boolean starred = false;
    public boolean pinned = false;
    public boolean hidden = false;
    /**
     * Set by setServerText from the first strong directional character of ordinary message text.
     */
    public boolean containsRtl = false;

    public ChatMessage(long id) {
        this.id = id;
    }

    /**
     * Checks for query as a substring in three ways: attachment names and nicks, text and nickFrom
     * are lowercased first, while sender is compared as is. The query itself is not lowercased, so
     * a query with uppercase letters never matches the lowercased fields. For example, "rep"
     * matches an attachment named "Report.pdf" but "Rep" does not.
     */
    public boolean matchesQuery(@NonNull String query) {
        boolean attachmentMatch = false;
        if (hasAttachments()) {
            // Walks a snapshot of the ids and looks each one up again, skipping any id whose entry
            // is gone by then.
            List<Long> keys = new ArrayList<>(attachments.keySet());

            for (long attachmentId : keys) {
                Attachment att = attachments.get(attachmentId);
                if (att != null) {
                    boolean match = (att.name != null && att.name.toLowerCase().contains(query))
                            || (att.nick != null && att.nick.toLowerCase().contains(query));
                    attachmentMatch = attachmentMatch | match;
                }
            }
        }

        return attachmentMatch
                || (text != null && text.toLowerCase().contains(query))
                || (nickFrom != null && nickFrom.toLowerCase().contains(query))
                || (sender != null && sender.contains(query));
    }

    /**
     * Uses the session id when it is set and non-empty. Otherwise an Inbox event shows the sender,
     * and any other type shows the recipient.
     */
    public String getDisplayName() {
        String ret;
        if (sessionId == null || sessionId.equals("")) {
            if (type == SessionEventType.Inbox) {
                ret = sender;
            } else {
                ret = recipient;
            }

        } else {
            ret = sessionId;
        }

        return ret;
    }

    /**
     * Appends every attachment name to the text, comma-separated. For example, text "hi" with
     * attachments "a.jpg" and "b.pdf" gives "hi, a.jpg, b.pdf", and empty text with one attachment
     * gives just "a.jpg". text must be set whenever there are attachments, because its length is
     * read.
     */
    public String getParticipantsText() {
        String fileNames = text;
        if (hasAttachments()) {
            List<Long> keys = new ArrayList<>(attachments.keySet());
            for (long attachmentId : keys) {
                Attachment att = attachments.get(attachmentId);
                if (att != null) {
                    fileNames += ((fileNames.length() > 0) ? ", " : "") + att.name;
                }
            }
        }
        return fileNames;
    }

    /**
     * Returns the display name of a contact found for the sip address if there is one, otherwise
     * name if it is non-empty, otherwise the sip address itself. name must be non-null when no
     * contact is found.
     */
    public final String resolveName(String sip, String name) {
        Contact contact = AppContext.getInstance().contactStore.findPttContact(sip);
        if (contact != null) {
            sip = contact.displayName;
        } else if (!name.equals("")) {
            sip = name;
        }
        return sip;
    }

    /**
     * Joins the resolved names of all participants with ", " in array order. Nicks are read by the
     * same index as sips, so participantNicks must be at least as long as participantSips.
     */
    @NonNull
    public String getNickNames() {
        String names = "";

        for (int i = 0; i < participantSips.length; i++) {
            String sip = participantSips[i];
            String name = participantNicks[i];

            if (i == 0) {
                names += resolveName(sip, name);
            } else {
                names += ", " + resolveName(sip, name);
            }
        }

        return names;
    }

    /**
     * Turns systemMessageText into a localized privilege label. The text is parsed as an int, and
     * the first PrivilegeUtils value whose getValue equals it is chosen, or 3 if none does.
     * getValue of the chosen value then picks the string: 2 means admins only, 1 all users, 0 no
     * one.
     */
    @NonNull
    public final String getPrivilegeText() {
        Context context = AppContextHolder.getInstance().context;

        // Fallback used when systemMessageText is null or not a number, since Integer.parseInt
        // throws NumberFormatException for both; "abc" is therefore looked up as 2.
        int defaultIntValue = 2;
        try {
            defaultIntValue = Integer.parseInt(systemMessageText);
        } catch (NumberFormatException ignore) {

        }
        // privilege values are plain ints; 3 is used when none matches
        int prvlg = 3;
        for (int value : PrivilegeUtils.values()) {
            if (PrivilegeUtils.getValue(value) == defaultIntValue) {
                prvlg = value;
                break;
            }
        }
        int prvlgStringRes = 0;
        switch (PrivilegeUtils.getValue(prvlg)) {
            case 2:
                prvlgStringRes = R.string.Button_AdminsOnly;
                break;
            case 1:
                prvlgStringRes = R.string.Button_AllUsers;
                break;
            case 0:
                prvlgStringRes = R.string.Button_Noone;
                break;
        }

        String prvlgText = context.getString(prvlgStringRes);
        return prvlgText;
    }

    public String getSenderName() {
        return resolveName(sender, nickFrom);
    }

    public boolean hasAttachments() {
        return attachments.size() > 0;
    }

    /**
     * True while the DeliveredToMeNotFirstTime flag is absent from status.
     */
    public boolean isDeliveredToMeFirstTime() {
        return !this.status.hasFlag(MessageStatusFlag.DeliveredToMeNotFirstTime);
    }

    /**
     * Synchronized, like initAttachment, so fills of one message run one at a time. The order of
     * steps matters: type, the names, systemMessageText and the participant arrays are stored
     * before setServerText runs, because that method reads them to build the text.
     */
    public synchronized void init(String sender, String sessionId, String recipient, int type, String messageText,
                                  String systemMessageText, String nickFrom, String nickTo, long sentTime,
                                  int signatureStatus, boolean isSecurityOk, int attachmentCount, boolean isTimeEx,
                                  long exTime, int status, String[] participantsNick, String[] participantSip, int[] participantsConnectionState) {

        this.sender = sender;
        this.sessionId = sessionId;
        this.recipient = recipient;
        this.type = SessionEventType.fromValue(type);
        this.nickFrom = nickFrom;
        this.nickTo = nickTo;
        this.systemMessageText = systemMessageText;
        // Times arrive in seconds, so 1700000000 becomes 1700000000000 ms; a value of zero or
        // below falls back to the current time.
        if (sentTime > 0) {
            this.sentTime = sentTime * 1000;
        } else {
            this.sentTime = Calendar.getInstance().getTimeInMillis();
        }
        this.signatureStatus = signatureStatus;
        this.isSecurityOk = isSecurityOk;
        this.attachmentCount = attachmentCount;
        this.isTimeEx = isTimeEx;
        // Scaled with no check, so an exTime of 0 stays 0.
        this.exTime = exTime * 1000;
        this.status = new FlagEMessageStatus(status);
        this.participantNicks = participantsNick;
        this.participantSips = participantSip;
        this.participantConnectionStatuses = participantsConnectionState;

        // Integer division by the number of milliseconds in a day; for example, 172800000 ms gives
        // day 2, counted in UTC regardless of the local time zone.
        dayNumber = (int) (this.sentTime / 86400000L);

        // Server events get bit 0x10 OR-ed into their status flags. This must run after type is
        // set, because isServerMessage reads it.
        if (this.isServerMessage()) {
            this.status = new FlagEMessageStatus(this.status.flags | 0x10);
        }

        // Runs last so the text is built from the fields set above; messageText is used only by
        // the default branch.
        this.setServerText(messageText);
    }

    /**
     * Creates an attachment, keeps it as the current one and stores it under id; a repeated id
     * replaces the earlier entry.
     */
    public synchronized void initAttachment(String name, String nick, long id, int status, int progress,
                                            int size, byte[] metaInfo) {
        attachment = new Attachment(name, nick, id, status, progress, size, metaInfo);
        attachments.put(id, this.attachment);
    }

    /**
     * True when isSecurityOk is false, when the type records a failed send, or when status says
     * the message did not reach every recipient.
     */
    public boolean isSendable() {
        return !this.isSecurityOk || this.type == SessionEventType.OutboxUnableToSend
                || this.type == SessionEventType.UnsendFailed
                || this.status.hasFlag(MessageStatusFlag.UnableToDeliverToAll);
    }

    public boolean isExpired() {
        return this.status.hasFlag(MessageStatusFlag.Expired);
    }

    /**
     * Every type except the three outgoing ones and Unknown counts as incoming, server events
     * included.
     */
    public boolean isIncoming() {
        return this.type != SessionEventType.Outbox && this.type != SessionEventType.OutboxUnableToSend
                && this.type != SessionEventType.Unsend && this.type != SessionEventType.Unknown;
    }

    /**
     * True for two or more attachments, or for at least one attachment with non-empty text; &&
     * binds tighter than ||. text must be non-null when there is at most one attachment.
     */
    public boolean isGroup() {
        return this.attachments.size() > 1 || !this.text.isEmpty() && this.hasAttachments();
    }

    /**
     * The same event types that setServerText renders from templates; init uses this check to add
     * the extra status bit.
     */
    public boolean isServerMessage() {
        return this.type == SessionEventType.SessionCreated || this.type == SessionEventType.NameChanged
                || this.type == SessionEventType.UserAdded || this.type == SessionEventType.UserRemoved
                || this.type == SessionEventType.TalkModeChanged
                || this.type == SessionEventType.SessionDeleted || this.type == SessionEventType.AdminAdded
                || this.type == SessionEventType.AdminRemoved || this.type == SessionEventType.PrvlgChangedName
                || this.type == SessionEventType.PrvlgChangeTalkMode || this.type == SessionEventType.PrvlgManageParticipants
                || this.type == SessionEventType.PrvlgMakeCalls || this.type == SessionEventType.PrvlgSendMessages
                || this.type == SessionEventType.PrvlgMuteParticipant;
    }

    /**
     * Outgoing messages are never unread; incoming ones are unread until the ReadByMe flag is set.
     */
    public boolean isUnread() {
        return this.isIncoming() && !this.status.hasFlag(MessageStatusFlag.ReadByMe);
    }

    /**
     * Updates name, status and progress of the attachment under id, and an unknown id does
     * nothing. status indexes FileTransferStatus.values(), so it must lie within that enum's
     * range.
     */
    public void updateAttachment(long id, long updendId, String name, int status, int progress) {
        Attachment att = this.attachments.get(id);
        if (att != null) {
            att.name = name;
            att.status = FileTransferStatus.values()[status];
            att.progress = progress;
            // Rekeying keeps the map key equal to att.id; for example, id 5 with updendId 9 leaves
            // a single entry under 9.
            if (id != updendId) {
                att.id = updendId;
                this.attachments.remove(id);
                this.attachments.put(updendId, att);
            }

        }
    }

    /**
     * Chooses the text by type. Event types get a localized template filled with the sender's
     * resolved name and, depending on the type, participant names, the new name or a privilege
     * label. Other types keep the given text when isSecurityOk is true, and otherwise get an
     * expired or cannot-decrypt message. Only the default branch sets containsRtl.
     */
    public final void setServerText(String text) {
        Resources resources = AppContextHolder.getInstance().context.getResources();

        switch (this.type) {
            case SessionCreated:
                this.text = resources.getString(R.string.Message_ServerMessage_GroupCreated, this.getSenderName());
                break;
            case NameChanged:
                this.text = resources.getString(R.string.Message_ServerMessage_GroupNameChanged, this.getSenderName(), this.systemMessageText);
                break;
            case UserAdded:
                this.text = resources.getString(R.string.Message_ServerMessage_UserAdded, this.getSenderName(), this.getNickNames());
                break;
            case UserRemoved:
                // When the sender is the first listed participant, the event is shown as the
                // sender leaving rather than removing someone.
                if (this.participantSips.length > 0 && this.sender.equals(this.participantSips[0])) {
                    this.text = resources.getString(R.string.Message_ServerMessage_SelfLeft, this.getSenderName());
                    break;
                } else {
                    this.text = resources.getString(R.string.Message_ServerMessage_UserRemoved, this.getSenderName(), this.getNickNames());
                    break;
                }
            case TalkModeChanged:
                // A systemMessageText of "1" selects call mode; any other value, null included,
                // selects PTT.
                String talkMode = resources.getString(this.systemMessageText != null && this.systemMessageText.equals("1") ?
                        R.string.General_SessionType_Call : R.string.General_SessionType_PTT);
                this.text = resources.getString(R.string.Message_ServerMessage_SessionStatusChanged, this.getSenderName(), talkMode);
                break;
            case SessionDeleted:
                this.text = resources.getString(R.string.Message_ServerMessage_SessionDeleted, this.getSenderName());
                break;
            case AdminAdded:
                this.text = resources.getString(R.string.Message_ServerMessage_AdminAdded, this.getSenderName(), this.getNickNames());
                break;
            case AdminRemoved:
                this.text = resources.getString(R.string.Message_ServerMessage_AdminRemoved, this.getSenderName(), this.getNickNames());
                break;
            case PrvlgChangeTalkMode:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgChangeTalkMode, this.getSenderName(), this.getPrivilegeText());
                break;
            case PrvlgChangedName:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgChangedName, this.getSenderName(), this.getPrivilegeText());
                break;
            case PrvlgManageParticipants:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgManageParticipants, this.getSenderName(), this.getPrivilegeText());
                break;
            case PrvlgMakeCalls:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgMakeCalls, this.getSenderName(), this.getPrivilegeText());
                break;
            case PrvlgSendMessages:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgSendMessages, this.getSenderName(), this.getPrivilegeText());
                break;
            case PrvlgMuteParticipant:
                this.text = resources.getString(R.string.Message_ServerMessage_PrvlgMuteParticipant, this.getSenderName(), this.getPrivilegeText());
                break;
            default:

                if (this.isSecurityOk) {
                    this.text = text;

                    // the first strong directional character decides: left-to-right (0, 14, 15) or right-to-left (1, 2, 16, 17)
                    if (this.text != null) {
                        // Stops at the first strong character. For example, "123 abc" gives false
                        // at 'a', because digits are weak, and text with no strong character falls
                        // through to false.
                        for (int i = 0; i < this.text.length(); ++i) {
                            byte directionality = Character.getDirectionality(this.text.charAt(i));
                            if (directionality == 0 || directionality == 14 || directionality == 15) {
                                this.containsRtl = false;
                                return;
                            }

                            if (directionality == 1 || directionality == 2
                                    || directionality == 17 || directionality == 16) {
                                this.containsRtl = true;
                                return;
                            }
                        }
                    }
                    this.containsRtl = false;

                } else {
                    // Text that was not accepted is replaced, with the expired message chosen when
                    // the Expired flag is set.
                    String errorMessage = resources.getString(this.isExpired() ? R.string.Message_ServerMessage_MsgExpired :
                            R.string.Message_CannotBeDecrypt);
                    this.text = errorMessage;
                }
        }
    }

    /**
     * Builds a one-line debug dump. Null participant arrays print as empty lists, a null type
     * prints without its numeric value, and times are divided back to seconds, so a sentTime of
     * 1500 ms prints as 1.
     */
    @NonNull
    @Override
    public String toString() {
        String participantsNickNames = "";
        String participantsSipAddresses = "";
        String participantsConnectionStatuses = "";
        String attachmentString = "";

        for (String name : (this.participantNicks != null ? this.participantNicks : new String[]{})) {
            participantsNickNames += (participantsNickNames.length() > 0 ? "," : "") + name;
        }

        for (String sip : (this.participantSips != null ? this.participantSips : new String[]{})) {
            participantsSipAddresses += (participantsSipAddresses.length() > 0 ? "," : "") + sip;
        }

        for (int state : (this.participantConnectionStatuses != null ? this.participantConnectionStatuses : new int[]{})) {
            participantsConnectionStatuses += (participantsConnectionStatuses.length() > 0 ? "," : "") + Integer.toString(state);
        }

        StringBuilder builder = new StringBuilder("[id:")
                .append((Long.toString(this.id)))
                .append(", from:")
                .append(this.sender)
                .append(", sessionID:")
                .append(this.sessionId)
                .append(", to:")
                .append(this.recipient)
                .append(", type:")
                .append(this.type)
                .append((this.type != null ? ("(" + Integer.toString(this.type.value) + ")") : ""))
                .append(", message:")
                .append(this.text)
                .append(", nickFrom:")
                .append(this.nickFrom)
                .append(", nickTo:")
                .append(this.nickTo)
                .append(", systemMessageText:")
                .append(this.systemMessageText)
                .append(", sentTime:")
                .append(Long.toString(this.sentTime / 1000))
                .append(", signatureStatus:")
                .append(this.signatureStatus)
                .append(", isSecurityOK:")
                .append(Boolean.toString(this.isSecurityOk))
                .append(", attachmentCount:")
                .append(this.attachmentCount)
                .append(", isTimeEx:")
                .append(Boolean.toString(this.isTimeEx))
                .append(", exTime:")
                .append(Long.toString(this.exTime / 1000))
                .append(", status:")
                .append(this.status)
                .append(", sessionParticipantsNick:(")
                .append(participantsNickNames)
                .append("), sessionParticipantsSip:(")
                .append(participantsSipAddresses)
                .append("), sessionParticipantsConnectionStatus:(")
                .append(participantsConnectionStatuses)
                .append("), attachments:");

        List<Long> keys = new ArrayList<>(this.attachments.keySet());

        for (long attId : keys) {
            Attachment att = this.attachments.get(attId);
            if (att != null) {
                attachmentString += att.toString();
            }
        }


        return builder.append(attachmentString).append("]").toString();
    }
}
