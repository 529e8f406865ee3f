/*
 * Drives a full-screen chat dialog for one conversation or contact: it builds the message list,
 * input bar and header buttons, and sends typed text, camera shots, picked files and messages
 * queued before it opened. Messages live in the conversation's TreeMap, and every nested walk over
 * them locks the conversation first and its message map second. Reading happens in two phases:
 * markVisibleMessagesRead flags unread messages that are on screen, and sendReadReceipts later
 * collects and clears those flags and reports their ids. Events registered in setEventListening
 * drive refreshes, online state, selection mode and privilege changes. Each state change ends in
 * updateControlsVisibility, which recomputes which controls show.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media.AudioAttributesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.models.dto.Contact;
import com.brisarex.acamera.ACamera;
import com.brisarex.tt.TeamTalkManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public class ConversationDetailsFragment extends BaseFragment2 implements EventListener {
    public static final int zero = 0;
    /**
     * The open conversation. When it is null, setupViews2 looks it up by getRecipientId, so a
     * contact alone is enough to open the screen.
     */
    public Conversation chatSession = null;
    /**
     * Supplies the recipient, title and privileges only while chatSession is null or has no
     * contact of its own. Event 209 replaces it with a fresh lookup from the contact store.
     */
    public Contact contact = null;
    /**
     * Copy of the conversation's lastMessage, taken when the views are set up. onPause compares it
     * with lastMessage to decide whether a draft change must be announced with event 616.
     */
    public String draftText = "";
    /**
     * Flipped on every scroll change, so the scroll-change listener marks visible messages only on
     * every second callback.
     */
    public boolean scrollToggle = true;
    /**
     * When set before the views are wired, setupViews opens the keyboard once (if sending is
     * allowed) and clears the flag.
     */
    public boolean showKeyboardPending = false;
    /**
     * Gates refreshing, marking and sending in onResume, onResumeRefresh, refreshOnUpdate and the
     * scroll-change listener.
     */
    public boolean isActive = true;
    /**
     * Set after onResume sends queued messages or files, so the next refreshOnUpdate jumps
     * straight to the last row and then clears it.
     */
    public boolean hasPendingSend = false;
    /**
     * Messages queued for sending when the screen resumes. Cleared after they are sent and when
     * the dialog is dismissed.
     */
    public ArrayList<ChatMessage> pendingMessages = null;
    public EditText messageInput = null;
    /**
     * Set false by events 102 and 106 and true by 104. It controls the delete button and the
     * unable-to-send notice.
     */
    public boolean isOnline = true;
    /**
     * True for a conversation with an unknown contact. It hides the input bar, the delete button
     * and the call button.
     */
    public boolean isReadOnly = false;
    /**
     * Cleared by setSelectionMode while selection mode is on (known contacts only), which hides
     * the call button.
     */
    public boolean canCall = true;
    public boolean showInfoButton = true;
    public boolean showForwardButton = true;
    /**
     * Computed in onResume from feature flags. One-to-one chats need CallPermitted and group chats
     * need ConfConference.
     */
    public boolean hasMessagePrivilege = true;
    /**
     * Set by updatePrivileges. It is true for any one-to-one chat, and for a group only with
     * SendMessages and without SendMessages_Disabled.
     */
    public boolean canSendMessages = true;
    public boolean canMakeCalls = true;

    /**
     * Flags each unread message whose row is on screen by setting pinned. The reporting is left to
     * sendReadReceipts.
     */
    public static void markVisibleMessagesRead(ConversationDetailsFragment fragmentConversationDetails) {
        int first;
        int last;
        if (fragmentConversationDetails.chatSession == null || fragmentConversationDetails.getView() == null) {
            return;
        }
        SimpleRecyclerView recyclerView = fragmentConversationDetails.getView().findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Completely visible rows are preferred. When none is completely visible (both -1), as
        // with one message taller than the list, the partly visible range is used instead.
        first = layoutManager.findFirstCompletelyVisibleItemPosition();
        last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (first == -1 && last == -1) {
            first = layoutManager.findFirstVisibleItemPosition();
            last = layoutManager.findLastVisibleItemPosition();
        }

        Conversation currentSession = fragmentConversationDetails.chatSession;
        // Locks the conversation and then its message map, the same order as every other nested
        // walk in this class.
        synchronized (currentSession) {
            synchronized (currentSession.messages) {
                // List positions are mapped to message ids through the map's key order, which is
                // the order setupViews2 adds the cells in. For rows 3 to 5, the ids at key indexes
                // 3, 4 and 5 are flagged.
                ArrayList<Long> callIds = new ArrayList<>(currentSession.messages.keySet());
                // The whole range is skipped when it falls outside the key list. This covers -1
                // from an empty list, or a list that is longer than the map.
                if (first >= 0 && last < callIds.size()) {
                    for (int i = first; i <= last; i++) {
                        long callId = callIds.get(i);
                        ChatMessage chatMessage = currentSession.messages.get(callId).message;
                        if (chatMessage.isUnread()) {
                            chatMessage.pinned = true;
                        }
                    }
                } else {
                    callIds.size();
                }
            }
        }
    }

    /**
     * Collects every pinned message and clears the flag, so each id is reported once. The ids are
     * then passed to the messaging core as read.
     */
    public static void sendReadReceipts(ConversationDetailsFragment fragmentConversationDetails) {
        if (fragmentConversationDetails.chatSession == null) {
            return;
        }
        Conversation currentSession = fragmentConversationDetails.chatSession;
        long[] readIds;
        synchronized (currentSession) {
            ArrayList<ChatMessage> pinnedMessages = new ArrayList<>();
            synchronized (currentSession.messages) {
                Collection<? extends CallEntry> values = currentSession.messages.values();
                Iterator<? extends CallEntry> iterator = values.iterator();
                while (iterator.hasNext()) {
                    ChatMessage chatMessage = iterator.next().message;
                    if (chatMessage.pinned) {
                        pinnedMessages.add(chatMessage);
                        chatMessage.pinned = false;
                    }
                }
            }
            // Ids are copied while both locks are held, so the call to the core below runs without
            // holding the conversation.
            readIds = new long[pinnedMessages.size()];
            for (int i = 0; i < pinnedMessages.size(); i++) {
                readIds[i] = pinnedMessages.get(i).id;
            }
        }

        int total = readIds.length;

        // Nothing is reported and no count is refreshed when no message was flagged.
        if (total > 0) {
            MessageSyncManager messageSyncManager = MessageSyncManager.getInstance();

            String ids = "[";
            for (int i = 0; i < total; i++) {
                ids += (i == total - 1 ? readIds[i] : readIds[i] + ",");
            }

            // All flagged ids go to the core in one call, and the recents count is refreshed
            // afterwards.
            TeamTalkManager.getInstance().core.setTxtMessageAsRead(readIds);
            PinAttemptStore.getInstance().updateRecentsCount();
        }
    }

    /**
     * Returns the trimmed input and empties the field, or returns the empty string when there is
     * no input view. Emptying the field fires the TextWatcher, which clears the draft in
     * lastMessage and swaps the send button for the attachment buttons.
     */
    public static String takeMessageText(ConversationDetailsFragment fragmentConversationDetails) {
        String text = "";
        if (fragmentConversationDetails.messageInput != null) {
            text = fragmentConversationDetails.messageInput.getText().toString().trim();
            fragmentConversationDetails.messageInput.setText("");
        }
        return text;
    }

    /**
     * Builds the fragment as a dialog that a back press or an outside tap cannot cancel. Closing
     * goes through dismiss, from the close button, onClose or onDismissRequested.
     */
    public static ConversationDetailsFragment newInstance(Bundle bundle) {
        ConversationDetailsFragment fragment = new ConversationDetailsFragment();
        fragment.setCancelable(false);
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        fragment.setArguments(null);
        return fragment;
    }

    /**
     * In selection mode, back leaves selection mode instead of closing the screen.
     */
    @Override
    public void onDismissRequested() {
        if (MessageSyncManager.getInstance().selectionMode) {
            exitSelectionMode();
        } else {
            dismiss();
        }
    }

    @Override
    public void updateCallStatus(boolean z) {
        super.updateCallStatus(z);
    }

    @Override
    public void setEventListening(boolean z) {
        // Registers or unregisters the same eleven event ids that onEvent handles; 611 to 613 are
        // registered with true as the third argument. onPause calls this with false, so no events
        // reach the fragment while it is paused.
        super.setEventListening(z);
        if (z) {
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 104, false);
            EventBus2.getInstance().register(this, 106, false);
            EventBus2.getInstance().register(this, 102, false);
            EventBus2.getInstance().register(this, 550, false);
            EventBus2.getInstance().register(this, 551, false);
            EventBus2.getInstance().register(this, 552, false);
            EventBus2.getInstance().register(this, 553, false);
            EventBus2.getInstance().register(this, 611, true);
            EventBus2.getInstance().register(this, 612, true);
            EventBus2.getInstance().register(this, 613, true);
            return;
        }
        EventBus2.getInstance().unregister(this, 209);
        EventBus2.getInstance().unregister(this, 104);
        EventBus2.getInstance().unregister(this, 106);
        EventBus2.getInstance().unregister(this, 102);
        EventBus2.getInstance().unregister(this, 550);
        EventBus2.getInstance().unregister(this, 551);
        EventBus2.getInstance().unregister(this, 552);
        EventBus2.getInstance().unregister(this, 553);
        EventBus2.getInstance().unregister(this, 611);
        EventBus2.getInstance().unregister(this, 612);
        EventBus2.getInstance().unregister(this, 613);
    }

    /**
     * Makes a GONE view visible with the APPEARING layout transition switched off, so only the
     * property animation runs. It restores rotation, scale and alpha to their resting values over
     * the given duration. Views that are already visible or invisible are left alone.
     */
    public final void showView(View view, LayoutTransition transition, long duration) {
        if (view.getVisibility() == View.GONE) {
            view.clearAnimation();
            if (transition != null) {
                transition.disableTransitionType(LayoutTransition.APPEARING);
            }
            view.setVisibility(View.VISIBLE);
            if (transition != null) {
                transition.enableTransitionType(LayoutTransition.APPEARING);
            }
            // setListener(null) removes any end listener that hideView installed, so that listener
            // is not attached to this animation.
            view.animate().rotation(0f).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(duration).setListener(null);
        }
    }

    /**
     * Animates a visible view to the given alpha, rotation and scale, and only then sets it GONE.
     * DISAPPEARING is switched off during that step, so the layout does not run a second fade. For
     * example, setSendButtonsEnabled shrinks the camera button to 0.8 scale and alpha 0 over 200
     * ms.
     */
    public final void hideView(View view, LayoutTransition transition, float alpha, float rotation, float scale, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.animate().alpha(alpha).rotation(rotation).scaleX(scale).scaleY(scale).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    view.clearAnimation();
                    LayoutTransition layoutTransition = transition;
                    if (layoutTransition != null) {
                        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
                    }
                    view.setVisibility(View.GONE);
                    LayoutTransition layoutTransition2 = transition;
                    if (layoutTransition2 != null) {
                        layoutTransition2.enableTransitionType(LayoutTransition.DISAPPEARING);
                    }
                }
            });
        }
    }

    /**
     * Result of an activity started from this screen. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Objects.toString(intent);
        // Cleared on every result, whatever the code, before the result code is checked.
        AuthStateHolder.getInstance().externalActivityPending = false;
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 103) {
                Objects.toString(intent);
                return;
            }
            return;
        }
        switch (requestCode) {
            case 101:
                // The camera hands over its image through a static field. Clearing the field
                // before use means one frame is attached at most once.
                Bitmap frame = ACamera.lastFrame;
                ACamera.lastFrame = null;
                if (frame != null) {
                    // Names use whole seconds: at 12,345,678 ms the name is image_12345.jpg. The
                    // path written to comes from getUniqueFile.
                    String name = "image_" + (System.currentTimeMillis() / 1000) + ".jpg";
                    ArrayList<String> pendingFiles = MessageSyncManager.getInstance().pendingFiles;
                    ArrayList<byte[]> pendingThumbnails = MessageSyncManager.getInstance().pendingThumbnails;
                    // The frame is stored only when both pending lists exist; onResume later sends
                    // their contents.
                    if (pendingFiles != null && pendingThumbnails != null) {
                        byte[] frame2 = FileUtils.bitmapToJpegBytes(frame, 100, true);
                        byte[] data = FileUtils.scaleJpegBytes(frame2, 1600, 1600, 100);
                        File file = new File(FileUtils.getUniqueFile(name));
                        boolean success = FileUtils.writeJpegFile(data, 80, file);
                        file.getName();
                        // The thumbnail and the file name are appended together, and only after a
                        // successful write, which keeps the two lists index-aligned for the loop
                        // in onResume.
                        if (success) {
                            pendingThumbnails.add(FileUtils.createThumbnail(data));
                            pendingFiles.add(file.getName());
                        }
                    }
                    // The bitmap is recycled whether or not the write succeeded.
                    frame.recycle();
                    return;
                }
                return;
            case 102:
            case 103:
            case 104:
            case 105:
                // Request codes 102 to 105 all add the returned attachments the same way, with
                // false as the second argument.
                MessageSyncManager.getInstance().addAttachmentsFromIntent(intent, false);
                return;
            default:
                return;
        }
    }

    /**
     * Order matters: selection marks are cleared before the cells are redrawn, so no row still
     * shows a checked box, and the header is restored last.
     */
    public final void exitSelectionMode() {
        setAllSelected(false);
        MessageSyncManager.getInstance().selectionMode = false;
        refreshAllCells();
        setSelectionMode(false);
    }

    /**
     * A conversation's peerName wins. Otherwise a group contact gives its sessionId and any other
     * contact its pttAddress. With neither, the result is the empty string, which the call button
     * treats as no recipient.
     */
    public String getRecipientId() {
        String str;
        Conversation call = this.chatSession;
        if (call != null) {
            return call.peerName;
        }
        Contact ct = this.contact;
        if (ct != null) {
            str = ct.isGroup() ? this.contact.sessionId : this.contact.pttAddress;
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Wires every control of the chat layout. Each lookup is null-checked, so a layout without a
     * given control simply skips it. Called from onViewCreated, before onResume has computed
     * privileges or online state.
     */
    public void setupViews(View view) {
        if (view == null) {
            return;
        }
        View closeBtn = view.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    ConversationDetailsFragment.this.dismiss();
                }
            });
        }
        View closeSelectionBtn = view.findViewById(R.id.closeSelectionBtn);
        if (closeSelectionBtn != null) {
            closeSelectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    ConversationDetailsFragment.this.exitSelectionMode();
                }
            });
        }
        View sendBtn = view.findViewById(R.id.sendBtn);
        if (sendBtn != null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // A group message goes out with the recipient as the second argument and an
                    // empty first argument; a one-to-one message swaps the two. The input is read
                    // and cleared while the call's arguments are evaluated.
                    boolean isGroup = ConversationDetailsFragment.this.isGroupChat();
                    String str = "";
                    if (isGroup) {
                        MessageSyncManager messageSyncManager = MessageSyncManager.getInstance();
                        String recipientId = ConversationDetailsFragment.this.getRecipientId();
                        ConversationDetailsFragment fragment = ConversationDetailsFragment.this;
                        messageSyncManager.sendText(str, recipientId, ConversationDetailsFragment.takeMessageText(fragment), true);
                    } else {
                        MessageSyncManager messageSyncManager2 = MessageSyncManager.getInstance();
                        String recipientId2 = ConversationDetailsFragment.this.getRecipientId();
                        ConversationDetailsFragment fragment2 = ConversationDetailsFragment.this;
                        messageSyncManager2.sendText(recipientId2, str, ConversationDetailsFragment.takeMessageText(fragment2), true);
                    }
                }
            });
        }
        View expirationBtn = view.findViewById(R.id.expirationBtn);
        if (expirationBtn != null) {
            ExpirationOptions strings = ExpirationOptions.getInstance();
            // When no expiration options are loaded, the button is hidden instead of getting a
            // click handler.
            int count = strings.options != null ? strings.options.length : 0;
            if (count > 0) {
                expirationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        UiHelper.showLanguageMenu(ConversationDetailsFragment.this.getContext(), view2);
                    }
                });
            } else {
                expirationBtn.setVisibility(View.GONE);
            }
        }
        View callBtn = view.findViewById(R.id.callBtn);
        if (callBtn != null) {
            callBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // The conversation is looked up again by recipient id at click time. A
                    // conference joins the call its session contact is already in, or else starts
                    // a new one. A one-to-one conversation invites its peer. With no conversation,
                    // a non-empty recipient id is invited directly.
                    String who = ConversationDetailsFragment.this.getRecipientId();
                    Conversation cs = MessageSyncManager.getInstance().conversations.get(who);
                    if (cs != null) {
                        if (cs.isConference) {
                            Contact contact = null;
                            ContactStore contactListStore = AppContext.getInstance().contactStore;
                            if (contactListStore != null) {
                                contact = contactListStore.findSessionContact(cs.peerName);
                            }
                            if (contact == null || !contact.isInCall()) {
                                CallController.getInstance().startCall(ConversationDetailsFragment.this.getActivity(), cs.updateDisplayName(), cs.peerName);
                                return;
                            } else {
                                CallController.getInstance().joinExistingCall(ConversationDetailsFragment.this.getActivity(), contact.sessionName, contact.sessionId);
                                return;
                            }
                        }
                        CallController.getInstance().startCallWithInvitees(ConversationDetailsFragment.this.getActivity(), "", new String[]{cs.peerName});
                    } else if (who != null && !who.isEmpty()) {
                        CallController.getInstance().startCallWithInvitees(ConversationDetailsFragment.this.getActivity(), "", new String[]{who});
                    }
                }
            });
        }
        EditText editText = view.findViewById(R.id.messageInput);
        this.messageInput = editText;
        if (editText != null) {
            // Input is capped at 3000 characters; longer pastes are cut by the filter.
            this.messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});
            // The keyboard request is used up even when sending is not allowed, so it is not
            // retried later.
            if (this.showKeyboardPending) {
                if (this.canSendMessages) {
                    MonogramHelper.showKeyboardDelayed(getContext(), this.messageInput);
                }
                this.showKeyboardPending = false;
            }
            this.messageInput.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Each edit stores the trimmed text as the conversation's draft. The next time
                    // the views are set up, the draft is restored from lastMessage.
                    String trim = charSequence.toString().trim();
                    if (ConversationDetailsFragment.this.chatSession != null) {
                        ConversationDetailsFragment.this.chatSession.lastMessage = trim;
                    }
                }

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                    // Passes true when the trimmed text is empty. In setSendButtonsEnabled, true
                    // shows the camera and attachment buttons and hides send, so whitespace alone
                    // never shows the send button.
                    ConversationDetailsFragment.this.setSendButtonsEnabled(editable.toString().trim().length() == 0);
                }
            });
        }
        // The title is the conversation's display name; failing that, the group's session name or
        // the contact's display name; failing that, empty.
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (titleView != null) {
            Conversation call = this.chatSession;
            String str = "";
            if (call != null) {
                str = call.updateDisplayName();
            } else {
                Contact contact = this.contact;
                if (contact != null) {
                    str = contact.isGroup() ? this.contact.sessionName : this.contact.displayName;
                }
            }
            titleView.setText(str);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // The conversation's own contact is preferred to the field. No detail screen
                    // opens for an unknown contact or when no contact is found. A fresh store
                    // lookup replaces the contact when it succeeds.
                    Contact contact2 = ConversationDetailsFragment.this.contact;
                    Conversation chatSession = ConversationDetailsFragment.this.chatSession;
                    if (chatSession != null) {
                        contact2 = chatSession.getContact();
                    }
                    Conversation call2 = ConversationDetailsFragment.this.chatSession;
                    boolean z = true;
                    if (call2 == null || !call2.isUnknownContact()) {
                        z = false;
                    }
                    if (contact2 != null && !z) {
                        ContactDetailFragment contactDetailFragment = ContactDetailFragment.newInstance(null);
                        Contact contact3 = AppContext.getInstance().contactStore.findContact(contact2.pttAddress, contact2.sessionId);
                        if (contact3 != null) {
                            contactDetailFragment.contact = contact3;
                        }
                        contactDetailFragment.titleResId = R.string.Tab_Messages;
                        contactDetailFragment.show(ConversationDetailsFragment.this.getActivity().getSupportFragmentManager(), "detail");
                    }
                }
            });
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.allChb);
        if (checkBox != null) {
            // The select-all box writes the mark on every message and redraws all rows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override // android.widget.CompoundButton.OnCheckedChangeListener
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    ConversationDetailsFragment.this.setAllSelected(z);
                    ConversationDetailsFragment.this.refreshAllCells();
                }
            });
        }
        ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deleteBtn);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // Deleting needs a network connection. Offline, a dialog with only a close
                    // button explains this, and selection mode stays on.
                    if (NetworkUtil.isNetworkConnected(ConversationDetailsFragment.this.getContext())) {
                        Conversation cs = ConversationDetailsFragment.this.chatSession;
                        if (cs != null && cs.hasSelectedMessages()) {
                            long[] selectedIds = null;
                            synchronized (cs) {
                                ArrayList<ChatMessage> selectedMessages = new ArrayList<>();
                                synchronized (cs.messages) {
                                    Collection<? extends CallEntry> values = cs.messages.values();
                                    Iterator<? extends CallEntry> iterator = values.iterator();
                                    while (iterator.hasNext()) {
                                        ChatMessage chatMessage = iterator.next().message;
                                        // The selection mark is what setAllSelected writes, so
                                        // only marked messages are deleted.
                                        if (chatMessage.selected) {
                                            selectedMessages.add(chatMessage);
                                        }
                                    }
                                }
                                // Ids are copied while locked; the delete request is sent after
                                // the locks are released.
                                selectedIds = new long[selectedMessages.size()];
                                for (int i2 = 0; i2 < selectedMessages.size(); i2++) {
                                    selectedIds[i2] = selectedMessages.get(i2).id;
                                }
                            }
                            TeamTalkManager.getInstance().core.deleteMsg(selectedIds, false);
                        }
                        // Selection mode ends after a delete even when the session has nothing
                        // selected.
                        ConversationDetailsFragment.this.exitSelectionMode();
                        return;
                    }
                    TextInputDialog textInputDialog = new TextInputDialog(ConversationDetailsFragment.this.getContext(), 1);
                    textInputDialog.setTitle((int) R.string.Connection_NoInternetConnection);
                    textInputDialog.setMessage(R.string.Connection_ChackYourNetworkSettings);
                    textInputDialog.setNegativeButton(R.string.Button_Close);
                    UiHelper.showDialog(textInputDialog);
                }
            });
        }
        ImageButton copyBtn = (ImageButton) view.findViewById(R.id.clipboardCopyBtn);
        if (copyBtn != null) {
            // Copying is offered only when the NotShareOffMsg feature is off; otherwise the button
            // is disabled and hidden.
            if (!FeatureManager.getInstance().isEnabled(ControlType.NotShareOffMsg)) {
                copyBtn.setEnabled(true);
                copyBtn.setVisibility(View.VISIBLE);
                copyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        Context context = ConversationDetailsFragment.this.getContext();
                        if (context != null) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboardManager == null) {
                                return;
                            }
                            Resources resources = context.getResources();
                            String appName = resources.getString(R.string.app_name);
                            // Selected messages are joined in map order with a blank line between
                            // them, so texts A and B give A, two newlines, then B. With nothing
                            // selected the clip is empty, but it is still set and the toast still
                            // shows.
                            StringBuilder clipboardText = new StringBuilder();
                            Conversation call2 = ConversationDetailsFragment.this.chatSession;
                            synchronized (call2) {
                                synchronized (call2.messages) {
                                    Collection<? extends CallEntry> values = call2.messages.values();
                                    Iterator<? extends CallEntry> it = values.iterator();
                                    while (it.hasNext()) {
                                        ChatMessage m = (ChatMessage) it.next().message;
                                        if (m.selected) {
                                            if (clipboardText.length() > 0) {
                                                clipboardText.append("\n\n");
                                            }
                                            clipboardText.append(m.getParticipantsText());
                                        }
                                    }
                                }
                            }
                            // The clip label is the app name from resources.
                            ClipData clip = ClipData.newPlainText(appName, clipboardText.toString());
                            clipboardManager.setPrimaryClip(clip);
                            CertificatePolicy.getInstance().showToast(resources.getString(R.string.Message_Details_CopyToClipboard), 1);
                        }
                    }
                });
            } else {
                copyBtn.setEnabled(false);
                copyBtn.setVisibility(View.GONE);
            }
        }
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.infoBtn);
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    Conversation cs = ConversationDetailsFragment.this.chatSession;
                    if (cs != null) {
                        // The detail screen opens only when a message is selected; otherwise a
                        // toast is shown.
                        ChatMessage call2 = cs.getFirstSelectedMessage();
                        if (call2 != null) {
                            MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
                            messageDetailFragment.message = call2;
                            messageDetailFragment.show(ConversationDetailsFragment.this.getParentFragmentManager(), "detail");
                            return;
                        }
                        CertificatePolicy.getInstance().showToast("Message is sending...", 0);
                    }
                }
            });
        }
        ImageButton forwardBtn = (ImageButton) view.findViewById(R.id.forwardBtn);
        if (forwardBtn != null) {
            forwardBtn.setEnabled(true);
            forwardBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    Conversation cs = ConversationDetailsFragment.this.chatSession;
                    if (cs != null) {
                        ArrayList<ChatMessage> allCheckedPendingMessages = null;
                        synchronized (cs) {
                            allCheckedPendingMessages = new ArrayList<>();
                            synchronized (cs.messages) {
                                Collection<? extends CallEntry> values = cs.messages.values();
                                Iterator<? extends CallEntry> iterator = values.iterator();
                                while (iterator.hasNext()) {
                                    ChatMessage chatMessage = iterator.next().message;
                                    // Server messages are left out of a forward even when
                                    // selected. The list, possibly empty, is passed to the handler
                                    // dialog together with this fragment.
                                    if (!chatMessage.isServerMessage() && chatMessage.selected) {
                                        allCheckedPendingMessages.add(chatMessage);
                                    }
                                }
                            }
                        }
                        ConversationClickHandler clickHandler = ConversationClickHandler.newInstance(null);
                        clickHandler.messages = allCheckedPendingMessages;
                        clickHandler.sourceFragment = ConversationDetailsFragment.this;
                        clickHandler.show(ConversationDetailsFragment.this.getParentFragmentManager(), "detail");
                    }
                }
            });
        }
        ImageButton scrollToNewMessageBtn = (FloatingActionButton) view.findViewById(R.id.floatingScrollToNewMessageBtn);
        if (scrollToNewMessageBtn != null) {
            scrollToNewMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // The steps are staggered: jump to the first unread now, flag visible rows at
                    // 400 ms, report them at 500 ms once the flags exist, then post the
                    // end-of-list update at 1600 ms.
                    ConversationDetailsFragment.this.scrollToFirstUnread();
                    ConversationDetailsFragment.this.scheduleMarkRead(400L);
                    ConversationDetailsFragment.this.scheduleReadReceipts(500L);
                    ConversationDetailsFragment.this.scheduleScrollToEnd(1600L);
                }
            });
        }
        View addAttachmentBtn = view.findViewById(R.id.addAttachmentBtn);
        if (addAttachmentBtn != null) {
            // The attachment and camera buttons are shown only when file transfer is permitted.
            // The attachment click checks again, in case permission changed since setup.
            if (MessageSyncManager.getInstance().isFileTransferPermitted()) {
                addAttachmentBtn.setVisibility(View.VISIBLE);
                addAttachmentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        if (MessageSyncManager.getInstance().isFileTransferPermitted()) {
                            new AttachmentSelectDialog(ConversationDetailsFragment.this);
                        }
                    }
                });
            } else {
                addAttachmentBtn.setVisibility(View.GONE);
            }
        }
        View cameraBtn = view.findViewById(R.id.cameraBtn);
        if (cameraBtn != null) {
            if (MessageSyncManager.getInstance().isFileTransferPermitted()) {
                cameraBtn.setVisibility(View.VISIBLE);
                cameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        ConversationDetailsFragment fragment = ConversationDetailsFragment.this;
                        StateHolder2 holder2 = new StateHolder2();
                        // 101 is the request code that onActivityResult treats as a camera result.
                        holder2.count = 101;
                        ACamera.launch(fragment, holder2);
                    }
                });
            } else {
                cameraBtn.setVisibility(View.GONE);
            }
        }
        SimpleRecyclerView recyclerView = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override // android.view.View.OnScrollChangeListener
                public void onScrollChange(View view2, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Marking on scroll runs only on alternate callbacks, and only while the
                    // screen is active.
                    if (ConversationDetailsFragment.this.scrollToggle && ConversationDetailsFragment.this.isActive) {
                        ConversationDetailsFragment.markVisibleMessagesRead(ConversationDetailsFragment.this);
                    }
                    ConversationDetailsFragment.this.scrollToggle = !ConversationDetailsFragment.this.scrollToggle;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                    // After a scroll stops, visible messages are marked and then the receipts are
                    // sent in the same pass.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ConversationDetailsFragment.markVisibleMessagesRead(ConversationDetailsFragment.this);
                        ConversationDetailsFragment.sendReadReceipts(ConversationDetailsFragment.this);
                        // An end-of-list update is posted one second after the scroll settles.
                        ConversationDetailsFragment.this.scheduleScrollToEnd(1000L);
                    }
                }
            });
        }
        ViewGroup controlsHolder = (ViewGroup) view.findViewById(R.id.controlsHolder);
        // Animated layout changes on the input bar are set up only on API 26 and later. The show
        // and hide helpers accept a null transition for the other case.
        if (controlsHolder != null && Build.VERSION.SDK_INT >= 26) {
            controlsHolder.setLayoutTransition(new LayoutTransition());
        }
        Conversation call2 = this.chatSession;
        // A draft is restored only for a known contact, and only when it is non-empty and sending
        // is allowed. The cursor goes to its end and the keyboard opens.
        if (call2 != null && !call2.isUnknownContact()) {
            String draft = this.chatSession.lastMessage;
            if (draft == null) {
                draft = "";
            }
            this.draftText = draft;
            if (getView() != null && this.canSendMessages && this.messageInput != null && !draft.equals("")) {
                this.messageInput.setText(draft);
                this.messageInput.setSelection(draft.length());
                MonogramHelper.showKeyboardDelayed(getContext(), this.messageInput);
            }
        }
        // Starts outside selection mode; send is shown only when a restored draft is in the input.
        setSelectionMode(false);
        setSendButtonsEnabled(this.messageInput == null || this.messageInput.getText().toString().trim().length() == 0);
        View view1 = getView();
        if (view1 != null) {
            SimpleRecyclerView list = (SimpleRecyclerView) view1.findViewById(R.id.recyclerView);
            if (list != null) {
                // The section header is built with this fragment.
                list.setSectionHeader(new ChatSectionHeader(this));
            }
        }
        updateLastSeen();
    }

    /**
     * A conversation decides by isConference. Without one, a group contact or no contact at all
     * counts as a group, so chatSession null and contact null gives true.
     */
    public final boolean isGroupChat() {
        Conversation call = this.chatSession;
        return call != null ? call.isConference : this.contact == null || this.contact.isGroup();
    }

    /**
     * True when the last visible row is within max rows of the end. With 50 items and max 2,
     * positions 48 and 49 qualify and 47 does not. With no view, list, manager or adapter it
     * returns false.
     */
    public final boolean isNearBottom(int max) {
        View view = getView();
        if (view == null) {
            return false;
        }
        SimpleRecyclerView list = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (list == null) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        RecyclerView.Adapter adapter = list.getAdapter();
        return (layoutManager == null || adapter == null || layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - max) ? false : true;
    }

    /**
     * Redraws rows 0 to getMessageCount minus 1; with 0 messages the range is empty. The row count
     * comes from the conversation, not from the adapter.
     */
    public final void refreshAllCells() {
        Conversation callSession = this.chatSession;
        if (callSession == null) {
            return;
        }
        int count = callSession.getMessageCount();
        int last = count - 1;
        int firstCheckedItem = 0;
        View view = getView();
        if (view == null) {
            return;
        }
        SimpleRecyclerView list = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (list != null) {
            CellAdapter adapter = list.cellAdapter;
            adapter.notifyItemRangeChanged(firstCheckedItem, (last - firstCheckedItem) + 1, null);
        }
    }

    /**
     * Redraws one row by adapter position. Callers pass the position carried under key 100013 of
     * events 552 and 612.
     */
    public final void refreshCell(int callPosition) {
        View view = getView();
        if (view == null) {
            return;
        }
        SimpleRecyclerView list = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (list != null) {
            CellAdapter adapter = list.cellAdapter;
            adapter.notifyItemRangeChanged(callPosition, 1, null);
        }
    }

    /**
     * Rebuilds the list. Then, if active, it flags visible rows at 200 ms, reports them at 300 ms,
     * posts the end-of-list update at 400 ms and refreshes the last-seen line.
     */
    public void onResumeRefresh() {
        refreshOnUpdate();
        if (this.isActive) {
            scheduleMarkRead(200L);
            scheduleReadReceipts(300L);
            scheduleScrollToEnd(400L);
            updateLastSeen();
        }
    }

    @Override
    public void onPause() {
        // Events stop first, so no refresh runs while paused. Selection mode is left,
        // currentChatId is cleared, and event 616 is posted when the draft in lastMessage differs
        // from the one loaded at setup.
        super.onPause();
        setEventListening(false);
        if (MessageSyncManager.getInstance().selectionMode) {
            exitSelectionMode();
        }
        MessageSyncManager.getInstance().currentChatId = null;
        Conversation callSession = this.chatSession;
        if (callSession != null && !this.draftText.equals(callSession.lastMessage)) {
            EventBus2.getInstance().post(616, null);
        }
        EditText editText = this.messageInput;
        // The keyboard is hidden only when the input is empty.
        if (editText != null && editText.getText().toString().length() == 0) {
            MonogramHelper.hideKeyboard(getContext(), this.messageInput);
        }
    }

    /**
     * Posts a ViewUpdateRunnable for this fragment after the delay, on a Handler bound to the
     * calling thread's looper.
     */
    public final void scheduleScrollToEnd(long delay) {
        new Handler().postDelayed(new ViewUpdateRunnable(this), delay);
    }

    @Override
    public void onResume() {
        // Recomputes state in order: online, read-only, privilege from features, per-contact
        // privileges, then control visibility. It then syncs the hidden marks, rebuilds the list,
        // sends anything queued, and schedules marking, receipts and the end-of-list update.
        super.onResume();
        this.isOnline = ModeManager.getInstance().isAvailable();
        Conversation call = this.chatSession;
        if (call != null) {
            this.isReadOnly = call.isUnknownContact();
        }
        this.hasMessagePrivilege = (!isGroupChat() && FeatureManager.getInstance().isEnabled(ControlType.CallPermitted)) || (isGroupChat() && FeatureManager.getInstance().isEnabled(ControlType.ConfConference));
        updatePrivileges();
        updateControlsVisibility();
        View view = getView();
        if (view != null) {
            Conversation callSession = this.chatSession;
            if (callSession != null) {
                synchronized (callSession) {
                    synchronized (callSession.messages) {
                        // hidden keeps the unread state last seen here. Each message whose unread
                        // state changed since then gets event 552, with its id and its position in
                        // key order, and onEvent redraws that row. A message read elsewhere while
                        // paused, for example, goes from hidden true to unread false and is
                        // redrawn.
                        ArrayList<Long> callIds = new ArrayList<>(callSession.messages.keySet());
                        Collection<? extends CallEntry> values = callSession.messages.values();
                        Iterator<? extends CallEntry> iterator = values.iterator();
                        while (iterator.hasNext()) {
                            ChatMessage chatMessage = iterator.next().message;
                            boolean last = chatMessage.hidden;
                            boolean unread = chatMessage.isUnread();
                            boolean last2 = last != unread;
                            chatMessage.hidden = chatMessage.isUnread();
                            if (last2) {
                                int position = callIds.indexOf(Long.valueOf(chatMessage.id));
                                Bundle bundle = new Bundle();
                                bundle.putLong("100012", chatMessage.id);
                                bundle.putInt("100013", position);
                                EventBus2.getInstance().post(552, bundle);
                            }
                        }
                    }
                }
            }
        }
        // Nothing is sent or marked while the app is locked or the screen is inactive.
        if (this.isActive && !AuthStateHolder.getInstance().isLocked()) {
            MessageSyncManager.getInstance().currentChatId = getRecipientId();
            setupViews2();
            // Queued messages take priority over pending files. When neither exists, the list
            // jumps to the first unread message instead.
            if (this.pendingMessages != null && this.pendingMessages.size() > 0) {
                int count = 0;
                if (this.canSendMessages && this.pendingMessages != null && this.pendingMessages.size() > 0) {
                    Iterator<ChatMessage> it = this.pendingMessages.iterator();
                    while (it.hasNext()) {
                        ChatMessage chatMessage = it.next();
                        count++;
                        // Only the last queued message passes true: three messages pass false,
                        // false and true.
                        boolean asServerNotification = count == this.pendingMessages.size();
                        if (isGroupChat()) {
                            if (chatMessage.hasAttachments()) {
                                MessageSyncManager messageSyncManager = MessageSyncManager.getInstance();
                                String recipientId = getRecipientId();
                                Attachment attachment = chatMessage.attachment;
                                // A queued attachment is resent by its id and thumbnail with an
                                // empty path. As with the send button, group and one-to-one swap
                                // the recipient between the first two arguments.
                                messageSyncManager.sendTextWithAttachments("", recipientId, new String[]{""}, attachment.thumbnail, new long[]{attachment.id}, asServerNotification);
                            } else {
                                MessageSyncManager.getInstance().sendText("", getRecipientId(), chatMessage.text, asServerNotification);
                            }
                        } else if (chatMessage.hasAttachments()) {
                            MessageSyncManager messageSyncManager2 = MessageSyncManager.getInstance();
                            String recipientId2 = getRecipientId();
                            Attachment attachment2 = chatMessage.attachment;
                            messageSyncManager2.sendTextWithAttachments(recipientId2, "", new String[]{""}, attachment2.thumbnail, new long[]{attachment2.id}, asServerNotification);
                        } else {
                            MessageSyncManager.getInstance().sendText(getRecipientId(), "", chatMessage.text, asServerNotification);
                        }
                    }
                    // The queue is cleared only when sending was allowed; otherwise it stays for a
                    // later resume.
                    this.hasPendingSend = true;
                    this.pendingMessages = null;
                }
            } else if (MessageSyncManager.getInstance().hasPendingFiles()) {
                if (this.canSendMessages && MessageSyncManager.getInstance().hasPendingFiles()) {
                    int index = 0;
                    Iterator<String> it2 = MessageSyncManager.getInstance().pendingFiles.iterator();
                    while (it2.hasNext()) {
                        String path = it2.next();
                        if (path != null) {
                            // Thumbnails match files by index, and a missing thumbnail becomes an
                            // empty array. The index advances for null paths too, so later files
                            // keep their own thumbnails.
                            byte[] thumbnail = MessageSyncManager.getInstance().pendingThumbnails.size() > index ? MessageSyncManager.getInstance().pendingThumbnails.get(index) : new byte[0];
                            // Names are resolved inside the attachments directory. Each file goes
                            // out with id 0 and true.
                            String filePath = FileUtils.getAttachmentsDir(AppContextHolder.getInstance().context).getPath() + File.separator + path;
                            if (isGroupChat()) {
                                MessageSyncManager messageSyncManager3 = MessageSyncManager.getInstance();
                                String recipientId3 = getRecipientId();
                                messageSyncManager3.sendTextWithAttachments("", recipientId3, new String[]{filePath}, thumbnail, new long[]{0}, true);
                            } else {
                                MessageSyncManager messageSyncManager4 = MessageSyncManager.getInstance();
                                String recipientId4 = getRecipientId();
                                messageSyncManager4.sendTextWithAttachments(recipientId4, "", new String[]{filePath}, thumbnail, new long[]{0}, true);
                            }
                        }
                        index++;
                    }
                    this.hasPendingSend = true;
                    // Once the files are sent, both lists are replaced with new empty ones and
                    // sendAsDocument is reset.
                    MessageSyncManager.getInstance().pendingFiles = new ArrayList<>();
                    MessageSyncManager.getInstance().pendingThumbnails = new ArrayList<>();
                    MessageSyncManager.getInstance().sendAsDocument = false;
                }
            } else {
                scrollToFirstUnread();
            }
            // Staggered as elsewhere: flag at 800 ms, report at 1000 ms, end-of-list update at
            // 1200 ms.
            scheduleMarkRead(800L);
            scheduleReadReceipts(1000L);
            scheduleScrollToEnd(1200L);
        }
    }

    /**
     * Groups never show a last-seen line. For one-to-one chats, when a conversation exists, the
     * contact store's entry for the peer name replaces the contact field. With no contact found,
     * the line is hidden.
     */
    public final void updateLastSeen() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView lastSeenView = (TextView) view.findViewById(R.id.lastSeen);
        if (lastSeenView != null) {
            if (isGroupChat()) {
                lastSeenView.setVisibility(View.GONE);
                return;
            }
            Contact contact = this.contact;
            ContactStore contactListStore = AppContext.getInstance().contactStore;
            if (contactListStore != null && this.chatSession != null) {
                contact = contactListStore.findPttContact(this.chatSession.peerName);
            }
            if (contact != null) {
                lastSeenView.setText(UiHelper.getContactStatusText(getContext(), contact));
            } else {
                lastSeenView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the adapter from scratch: the load-more flags are reset, all cells and types are
     * cleared, and every message entry is added in key order. Locks are taken on the conversations
     * map, then briefly on the conversation to read its message map, then on that map while
     * copying. The method itself is synchronized on the fragment.
     */
    public final synchronized void setupViews2() {
        View view = getView();
        if (view == null) {
            return;
        }
        SimpleRecyclerView list = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        synchronized (MessageSyncManager.getInstance().conversations) {
            if (this.chatSession == null) {
                this.chatSession = MessageSyncManager.getInstance().conversations.get(getRecipientId());
            }
            if (this.chatSession != null && list != null) {
                list.isLoadingMore = false;
                list.loadMoreToTop = false;
                CellAdapter pool = list.cellAdapter;
                // Clearing before adding keeps row positions equal to key indexes, which
                // markVisibleMessagesRead and the 552 events rely on.
                pool.cells.clear();
                pool.cellTypes.clear();
                pool.notifyDataSetChanged();
                Conversation callSession = this.chatSession;
                TreeMap<Long, ? extends CallEntry> calls = null;
                synchronized (callSession) {
                    calls = callSession.messages;
                }
                synchronized (calls) {
                    ArrayList<CallEntry> items = new ArrayList<>(calls.values());
                    list.addCells(items);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog fills the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * After a rebuild, a pending send or a conversation not marked isNewest jumps to the last row
     * without animation and clears hasPendingSend. Otherwise the list follows new rows smoothly,
     * and only when it is already within two rows of the end.
     */
    public final void refreshOnUpdate() {
        if (this.isActive) {
            setupViews2();
            Conversation call = this.chatSession;
            if (this.hasPendingSend || (call != null && !call.isNewest)) {
                scrollToLast(false);
                this.hasPendingSend = false;
            } else if (isNearBottom(2)) {
                scrollToLast(true);
            }
        }
    }

    /**
     * With no contact, neither the field nor the conversation's, both flags keep their values.
     * One-to-one chats always get both abilities. A group needs each enabling privilege without
     * its disabled counterpart, and null flags deny both. A group with SendMessages and
     * MakeCalls_Disabled, for example, can send but not call.
     */
    public final void updatePrivileges() {
        Contact contact = this.contact;
        if (contact == null) {
            Conversation callSession = this.chatSession;
            if (callSession != null) {
                contact = callSession.getContact();
            }
            if (contact == null) {
                return;
            }
        }
        FlagESessionPrivilegeTypes flags = contact.myPrivileges;
        boolean dis_sm = flags != null && flags.contains(PresencePrivilege.SendMessages_Disabled);
        boolean en_sm = flags != null && flags.contains(PresencePrivilege.SendMessages);
        boolean dis_mc = flags != null && flags.contains(PresencePrivilege.MakeCalls_Disabled);
        boolean en_mc = flags != null && flags.contains(PresencePrivilege.MakeCalls);
        Objects.toString(flags);
        boolean isGroup = isGroupChat();
        this.canSendMessages = !isGroup || (en_sm && !dis_sm);
        this.canMakeCalls = !isGroup || (en_mc && !dis_mc);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are wired before the expiration options are loaded.
        setupViews(view);
        ExpirationOptions.getInstance().load();
    }

    /**
     * The call button uses INVISIBLE, so it keeps its space in the header.
     */
    public final void updateControlsVisibility() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (!this.canSendMessages) {
            // A chat that cannot send drops the keyboard.
            MonogramHelper.hideKeyboard(getContext(), this.messageInput);
        }
        View callBtn = view.findViewById(R.id.callBtn);
        if (callBtn != null) {
            // The call button is hidden by any one of these: read-only, selection mode, missing
            // feature privilege, missing call privilege, or an active call.
            callBtn.setVisibility(this.isReadOnly || !this.canCall || !this.hasMessagePrivilege || !this.canMakeCalls || CallController.getInstance().hasActiveCalls() ? View.INVISIBLE : View.VISIBLE);
        }
        View deleteBtn = view.findViewById(R.id.deleteBtn);
        if (deleteBtn != null) {
            // Delete shows only for a known contact that can send while online.
            deleteBtn.setVisibility(!this.isReadOnly && this.canSendMessages && this.isOnline ? View.VISIBLE : View.GONE);
        }
        View unableToSend = view.findViewById(R.id.unableToSend);
        if (unableToSend != null) {
            // The unable-to-send notice shows only when sending is allowed but the device is
            // offline.
            unableToSend.setVisibility(!this.canSendMessages || this.isOnline ? View.GONE : View.VISIBLE);
        }
        View forwardBtn = view.findViewById(R.id.forwardBtn);
        if (forwardBtn != null) {
            forwardBtn.setVisibility(this.canSendMessages && this.showForwardButton ? View.VISIBLE : View.GONE);
        }
        View infoBtn = view.findViewById(R.id.infoBtn);
        if (infoBtn != null) {
            infoBtn.setVisibility(this.showInfoButton ? View.VISIBLE : View.GONE);
        }
        View controlsHolder = view.findViewById(R.id.controlsHolder);
        if (controlsHolder != null) {
            // The input bar needs a known contact and the send privilege. The noPrivilege notice
            // shows exactly when that privilege is missing.
            controlsHolder.setVisibility(!this.isReadOnly && this.canSendMessages ? View.VISIBLE : View.GONE);
        }
        View noPrivilege = view.findViewById(R.id.noPrivilege);
        if (noPrivilege != null) {
            noPrivilege.setVisibility(!this.canSendMessages ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Targets the last cell in top-aligned mode. With no cells the position is -1, which the
     * non-smooth path ignores.
     */
    public final void scrollToLast(boolean needSmooth) {
        View view = getView();
        if (view == null) {
            return;
        }
        SimpleRecyclerView recyclerView = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            List<?> list = recyclerView.getAllCells();
            scrollToPosition(list.size() - 1, needSmooth, 1);
        }
    }

    /**
     * The third argument picks the alignment: 1 puts the row at the top, 2 puts its top edge at
     * mid-height, and any other value does nothing on the non-smooth path. The smooth path passes
     * position and mode to the list without a range check.
     */
    public final void scrollToPosition(int position, boolean needSmooth, int postion) {
        LinearLayoutManager layoutManager;
        View view = getView();
        if (view == null) {
            return;
        }
        SimpleRecyclerView recyclerView = (SimpleRecyclerView) view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            if (needSmooth) {
                recyclerView.smoothScrollToPosition(position, postion, false);
            } else if (position >= 0 && position < recyclerView.getAllCells().size() && (recyclerView.getLayoutManager() instanceof LinearLayoutManager) && (layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) != null) {
                // Padding on the scroll axis is subtracted. With 16 px top padding and a 1000 px
                // list, mode 1 uses offset -16 and mode 2 uses -16 + 500 = 484.
                int decoration = layoutManager.getOrientation() == 0 ? layoutManager.getPaddingLeft() : layoutManager.getPaddingTop();
                if (postion == 1) {
                    int topOffset = -(decoration + 0);
                    layoutManager.scrollToPositionWithOffset(position, topOffset);
                } else if (postion == 2) {
                    int offset = ((-decoration) + 0) + (recyclerView.getMeasuredHeight() / 2);
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            }
        }
    }

    /**
     * Writes the selection mark on every message, and hides the info button
     * until a selection is made.
     */
    public final void setAllSelected(boolean selected) {
        Conversation callSession = this.chatSession;
        if (callSession != null) {
            synchronized (callSession) {
                synchronized (callSession.messages) {
                    Collection<? extends CallEntry> values = callSession.messages.values();
                    Iterator<? extends CallEntry> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        ChatMessage chatMessage = iterator.next().message;
                        chatMessage.selected = selected;
                    }
                }
            }
            // The info button stays hidden even after selecting all, since it needs exactly one
            // marked message.
            this.showInfoButton = false;
            updateControlsVisibility();
        }
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        super.onEvent(eventId, bundle);
        // Events 102 and 106 fall through to the end and mark the device offline, and 104 marks it
        // online. 209 reloads the contact and privileges. 550 to 553 handle list updates, single
        // rows and send failures. 611 to 613 handle selection and opening attachments.
        if (eventId != 102) {
            if (eventId == 104) {
                this.isOnline = true;
                updateControlsVisibility();
                return;
            }
            if (eventId != 106) {
                if (eventId != 209) {
                    switch (eventId) {
                        case 550:
                            // Event 550 carries three flags. Only a change in list size that was
                            // not caused by the user's own message counts as an incoming message.
                            boolean callListSizeChanged = bundle.getBoolean("100008", false);
                            boolean isMyMessage = bundle.getBoolean("100009", false);
                            boolean isPlaySound = bundle.getBoolean("100010", false);
                            if (callListSizeChanged && !isMyMessage) {
                                // The sound plays only when the event asks for it and the user is
                                // not within one row of the end. Any exception while setting up
                                // the player is caught and dropped, and the refresh below still
                                // runs.
                                if (!isNearBottom(1) && isPlaySound) {
                                    // Plays the default notification sound for a message arriving out of view
                                    NotificationHelper.getInstance().getClass();
                                    SoundPlayer soundPlayer = SoundPlayer.getInstance();
                                    try {
                                        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        MediaPlayer player = new MediaPlayer();
                                        player.setOnCompletionListener(new SoundCompletionListener(soundPlayer));
                                        player.setOnPreparedListener(new SoundPreparedListener(soundPlayer));
                                        player.setOnSeekCompleteListener(new SoundSeekCompleteListener(soundPlayer));
                                        player.setDataSource(AppContextHolder.getInstance().context, notificationUri);
                                        AudioAttributesCompat.Builder builder = new AudioAttributesCompat.Builder();
                                        builder.setUsage(8);
                                        player.setAudioAttributes((AudioAttributes) builder.build().unwrap());
                                        // prepareAsync returns at once. The listeners built from
                                        // the shared SoundPlayer receive the prepare, seek and
                                        // completion callbacks.
                                        player.prepareAsync();
                                        player.setLooping(false);
                                    } catch (Exception e) {
                                    }
                                }
                                // An incoming message takes the full path with marking and
                                // receipts; any other update only rebuilds and scrolls.
                                onResumeRefresh();
                                return;
                            }
                            refreshOnUpdate();
                            return;
                        case 551:
                            onResumeRefresh();
                            return;
                        case 552:
                            refreshCell(bundle.getInt("100013", 0));
                            return;
                        case 553:
                            // Only the no-privileges and operation-not-allowed results show a
                            // dialog, each with its own text and a close button. Other codes are
                            // ignored.
                            int id = bundle.getInt("Causality");
                            MessageDelivery messageDelivery = MessageDelivery.fromCode(id);
                            if (messageDelivery == MessageDelivery.NoPrivileges || messageDelivery == MessageDelivery.OperationNotAllowed) {
                                Resources resources = getContext().getResources();
                                String title = resources.getString(R.string.Message_Title);
                                String message = messageDelivery == MessageDelivery.NoPrivileges ? resources.getString(R.string.Message_NoPrivilegesGroupMessage_text) : resources.getString(R.string.Message_Details_OutboxUnableToSend);
                                UiHelper.showButtonDialog(getContext(), 1, title, message, 0, null, R.string.Button_Close, null);
                                return;
                            }
                            return;
                        default:
                            switch (eventId) {
                                case 611:
                                    // 611 turns selection mode on or off according to the
                                    // selectionMode flag, then redraws every cell.
                                    if (!MessageSyncManager.getInstance().selectionMode) {
                                        setAllSelected(false);
                                        setSelectionMode(false);
                                    } else {
                                        if (MessageSyncManager.getInstance().isFileTransferPermitted() || this.chatSession.noSelectedAttachments()) {
                                            this.chatSession.noSelectedMultipartMessages();
                                        }
                                        this.showForwardButton = true;
                                        updateControlsVisibility();
                                        setSelectionMode(true);
                                    }
                                    refreshAllCells();
                                    return;
                                case 612:
                                    Conversation cs = this.chatSession;
                                    // When the last mark has been removed, selection mode ends and
                                    // all rows are redrawn.
                                    if (cs == null || !cs.hasSelectedMessages()) {
                                        MessageSyncManager.getInstance().selectionMode = false;
                                        refreshAllCells();
                                        setSelectionMode(false);
                                        return;
                                    }
                                    refreshCell(bundle.getInt("100013", 0));
                                    Conversation call = this.chatSession;
                                    int selectedCount;
                                    // Counts selected messages but stops at the second, so the
                                    // result is 1 only for exactly one. Two marks give 0.
                                    synchronized (call) {
                                        synchronized (call.messages) {
                                            Collection<? extends CallEntry> values = call.messages.values();
                                            Iterator<? extends CallEntry> it = values.iterator();
                                            selectedCount = 0;
                                            while (it.hasNext()) {
                                                if (!it.next().message.selected) {
                                                    continue;
                                                }
                                                if (selectedCount != 0) {
                                                    selectedCount = 0;
                                                    break;
                                                }
                                                selectedCount = 1;
                                            }
                                        }
                                    }
                                    // The info button needs exactly one marked message that is not a
                                    // server message, and no selected multipart message.
                                    this.showInfoButton = selectedCount != 0 && !this.chatSession.getFirstSelectedMessage().isServerMessage() && this.chatSession.noSelectedMultipartMessages();
                                    updateControlsVisibility();
                                    if (MessageSyncManager.getInstance().isFileTransferPermitted() || this.chatSession.noSelectedAttachments()) {
                                        this.chatSession.noSelectedMultipartMessages();
                                    }
                                    this.showForwardButton = true;
                                    updateControlsVisibility();
                                    return;
                                case 613:
                                    String filename = bundle.getString("100014");
                                    // The attachment named under key 100014 opens with sharing
                                    // allowed only when NotShareOffMsg is off.
                                    FileUtils.openAttachment(getContext(), getParentFragmentManager(), filename, !FeatureManager.getInstance().isEnabled(ControlType.NotShareOffMsg));
                                    return;
                                default:
                                    return;
                            }
                    }
                } else {
                    if (this.contact != null) {
                        // The contact is refreshed from the store by address and session id. The
                        // new value may be null if the store finds no match.
                        Contact contact = AppContext.getInstance().contactStore.findContact(this.contact.pttAddress, this.contact.sessionId);
                        this.contact = contact;
                    }
                    Conversation callSession = this.chatSession;
                    if (callSession != null) {
                        this.isReadOnly = callSession.isUnknownContact();
                    }
                    updatePrivileges();
                    updateControlsVisibility();
                    updateLastSeen();
                    return;
                }
            }
        }
        // Reached only for 102 and 106.
        this.isOnline = false;
        updateControlsVisibility();
    }

    /**
     * Posts sendReadReceipts after the delay. Callers give it a longer delay than
     * scheduleMarkRead, so the flags exist before they are reported.
     */
    public final void scheduleReadReceipts(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ConversationDetailsFragment.sendReadReceipts(ConversationDetailsFragment.this);
            }
        }, delay);
    }

    /**
     * Posts markVisibleMessagesRead after the delay on the calling thread's looper.
     */
    public final void scheduleMarkRead(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ConversationDetailsFragment.markVisibleMessagesRead(ConversationDetailsFragment.this);
            }
        }, delay);
    }

    @Override
    public void onClose() {
        // Closing from outside ignores selection mode, unlike onDismissRequested.
        dismiss();
    }

    /**
     * The parameter is true when the input is empty. True shows the expiration, camera and
     * attachment buttons and hides send; false does the reverse. The expiration button switches
     * without animation; the others animate over 200 ms.
     */
    public final void setSendButtonsEnabled(boolean enabled) {
        View view = getView();
        if (view == null) {
            return;
        }
        ViewGroup holder = (ViewGroup) view.findViewById(R.id.controlsHolder);
        LayoutTransition transitions = holder.getLayoutTransition();
        View expirationBtn = view.findViewById(R.id.expirationBtn);
        if (expirationBtn != null) {
            if (enabled) {
                expirationBtn.setVisibility(View.VISIBLE);
            } else {
                // DISAPPEARING is turned off around the change so the expiration button vanishes
                // at once, then turned back on for other children.
                if (transitions != null) {
                    transitions.disableTransitionType(LayoutTransition.DISAPPEARING);
                }
                expirationBtn.setVisibility(View.GONE);
                if (transitions != null) {
                    transitions.enableTransitionType(LayoutTransition.DISAPPEARING);
                }
            }
        }
        if (MessageSyncManager.getInstance().isFileTransferPermitted()) {
            View cameraBtn = view.findViewById(R.id.cameraBtn);
            if (cameraBtn != null) {
                if (enabled) {
                    showView(cameraBtn, transitions, 200L);
                } else {
                    hideView(cameraBtn, transitions, 0.0f, 0.0f, 0.8f, 200L);
                }
            }
            View addAttachmentBtn = view.findViewById(R.id.addAttachmentBtn);
            if (addAttachmentBtn != null) {
                if (enabled) {
                    showView(addAttachmentBtn, transitions, 200L);
                } else {
                    hideView(addAttachmentBtn, transitions, 0.0f, -90.0f, 1.0f, 200L);
                }
            }
        }
        View sendBtn2 = view.findViewById(R.id.sendBtn);
        if (sendBtn2 != null) {
            if (enabled) {
                // Send hides by fading to half alpha and rotating 90 degrees before it is set
                // GONE.
                hideView(sendBtn2, transitions, 0.5f, 90.0f, 1.0f, 200L);
            } else {
                showView(sendBtn2, transitions, 200L);
            }
        }
    }

    /**
     * Swaps the header between the title bar and the selection bar. The last-seen line follows the
     * title only for one-to-one chats.
     */
    public final void setSelectionMode(boolean inSelectionMode) {
        View view = getView();
        if (view == null) {
            return;
        }
        View selectionControls = view.findViewById(R.id.selectionControlsHolder);
        if (selectionControls != null) {
            selectionControls.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);
        }
        View closeBtn = view.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setVisibility(inSelectionMode ? View.GONE : View.VISIBLE);
        }
        View title = view.findViewById(R.id.title);
        if (title != null) {
            title.setVisibility(inSelectionMode ? View.GONE : View.VISIBLE);
        }
        if (!isGroupChat()) {
            View lastSeen = view.findViewById(R.id.lastSeen);
            if (lastSeen != null) {
                lastSeen.setVisibility(inSelectionMode ? View.GONE : View.VISIBLE);
            }
        }
        Conversation call = this.chatSession;
        // Only known contacts change canCall. Info shows only in selection mode, and only with a
        // first selected message that is not a server message and no selected multipart message.
        if (call != null && !call.isUnknownContact()) {
            this.canCall = !inSelectionMode;
            updateControlsVisibility();
        }
        this.showInfoButton = inSelectionMode && this.chatSession != null && this.chatSession.getFirstSelectedMessage() != null && !this.chatSession.getFirstSelectedMessage().isServerMessage() && this.chatSession.noSelectedMultipartMessages();
        updateControlsVisibility();
    }

    /**
     * Walks the ids in key order to find the first unread entry; missing entries count as read.
     */
    public void scrollToFirstUnread() {
        Conversation callSession = this.chatSession;
        if (callSession != null) {
            int unreadPosition = -1;
            synchronized (callSession) {
                synchronized (callSession.messages) {
                    ArrayList<Long> callIds = new ArrayList<>(callSession.messages.keySet());
                    Iterator<Long> it = callIds.iterator();
                    int position = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        long messageId = it.next().longValue();
                        CallEntry item = callSession.messages.get(Long.valueOf(messageId));
                        if (item == null || !item.message.isUnread()) {
                            position++;
                        } else {
                            unreadPosition = position;
                            break;
                        }
                    }
                }
            }
            if (unreadPosition > -1) {
                // The row before the first unread is placed at the top, so the preceding message
                // stays in view. Unread at 5 scrolls to 4, and unread at 0 stays at 0. With no
                // unread message, the list jumps to the end.
                scrollToPosition(unreadPosition == 0 ? 0 : unreadPosition - 1, false, 1);
            } else {
                scrollToLast(false);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        // Queued messages are dropped when the dialog closes.
        this.pendingMessages = null;
        super.onDismiss(di);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat;
    }
}
