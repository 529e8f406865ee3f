/*
 * Shows the delivery details of one ChatMessage in a full-screen dialog: a preview bubble built
 * from the incoming or outgoing layouts, with or without an attachment card, the sent, delivered,
 * read and expiration times, and a per-contact status list backed by ContactListAdapter2.
 * onViewCreated wires the toolbar, the close and refresh buttons and the adapter, renders what is
 * already known, then requests fresh status. Events drive later updates: 208 stores the received
 * MessageContactStatusDto and re-renders, 552 re-renders for this message's id, and 209 reloads
 * the list. The message field has to be set before the view is created, as most methods read it
 * without a null check.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisarex.tt.TeamTalkManager;
import com.Privivel.R;
import com.Privivel.models.dto.messages.MessageContactStatusDto;
import com.Privivel.models.dto.messages.MessageStatusDto;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

public class MessageDetailFragment extends BaseFragment2 implements AdapterConfig {
    public static final int ZERO_INDEX = 0;
    /**
     * updateViews, refreshStatus and onEvent read this without null checks, so it must be assigned
     * before onViewCreated runs.
     */
    public ChatMessage message = null;
    public ContactListAdapter2 adapter = null;
    /**
     * For incoming messages this is filled from the own address's readTime in statusDto and stays
     * fixed once positive; zero or less keeps the read row hidden.
     */
    public long deliveredTime = 0;
    /**
     * Null until event 208 delivers a status; while it is null, the status section and the contact
     * list are left as they are.
     */
    public MessageContactStatusDto statusDto = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_detail;
    }

    /**
     * Turning listening on registers this fragment for events 209, 208 and 552, and turning it off
     * unregisters the same three, in both cases after the base class has handled the flag.
     */
    @Override
    public void setEventListening(boolean flag) {
        super.setEventListening(flag);
        if (flag) {
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 208, false);
            EventBus2.getInstance().register(this, 552, false);
        } else {
            EventBus2.getInstance().unregister(this, 209);
            EventBus2.getInstance().unregister(this, 208);
            EventBus2.getInstance().unregister(this, 552);
        }
    }

    /**
     * Shows the progress overlay before sending the status request for message.id; the overlay is
     * hidden again only when event 208 is handled.
     */
    public final void refreshStatus() {
        showProgress(true);
        MessageSyncManager instance = MessageSyncManager.getInstance();
        long id = message.id;
        // Throws if MessageSyncManager.getInstance() returned null, before any request is made.
        Objects.requireNonNull(instance);
        TeamTalkManager.getInstance().core.getStatusOffMsg(id);
    }

    /**
     * Returns without doing anything while the fragment has no view or no context; otherwise it
     * fills every section from message and, when present, statusDto.
     */
    public final void updateViews() {
        View view = getView();
        Context context1 = getContext();
        if (view != null && context1 != null) {
            // Message sent
            ViewGroup sendHolder = (ViewGroup) view.findViewById(R.id.sendHolder);
            View sendHolderLine = (View) view.findViewById(R.id.sendHolderLine);
            TextView sendValue = (TextView) view.findViewById(R.id.sendValue);
            // Message delivered
            ViewGroup deliveredHolder = (ViewGroup) view.findViewById(R.id.deliveredHolder);
            View deliveredHolderLine = view.findViewById(R.id.deliveredHolderLine);
            TextView deliveredValue = (TextView) view.findViewById(R.id.deliveredValue);
            // Message read
            ViewGroup readHolder = (ViewGroup) view.findViewById(R.id.readHolder);
            View readHolderLine = view.findViewById(R.id.readHolderLine);
            TextView readValue = (TextView) view.findViewById(R.id.readValue);
            // Message expiration
            TextView expirationValue = (TextView) view.findViewById(R.id.expirationValue);
            // Preview
            ViewGroup receiveMessageHolder = (ViewGroup) view.findViewById(R.id.recieveMessage);
            ViewGroup receiveAttachmentHolder = (ViewGroup) view.findViewById(R.id.recieveAttachment);
            ViewGroup sentMessageHolder = (ViewGroup) view.findViewById(R.id.sendedMessage);
            ViewGroup sentAttachmentHolder = (ViewGroup) view.findViewById(R.id.sendedAttachment);
            // Incoming or outgoing message
            if(message.isIncoming()){
                // Incoming messages hide the sent row and its divider, while outgoing messages
                // hide the delivered and read rows instead.
                sendHolder.setVisibility(View.GONE);
                sendHolderLine.setVisibility(View.GONE);
                // Looked up only while no read time is known yet; if the own address has no entry,
                // deliveredTime stays 0 and the read row remains hidden.
                if(deliveredTime <= 0 && statusDto != null){
                    MessageStatusDto ownStatus = statusDto.statuses.get(AppContext.getInstance().getOwnAddress());
                    deliveredTime = ownStatus != null ? ownStatus.readTime : 0;
                }
                readHolder.setVisibility(deliveredTime <= 0 ? View.GONE : View.VISIBLE);
                readHolderLine.setVisibility(deliveredTime <= 0 ? View.GONE : View.VISIBLE);
                if(deliveredTime > 0)
                    readValue.setText(UiHelper.getRelativeDateTimeWithToday(context1, deliveredTime));
                // An attachment message uses the attachment holder, which gets both the text
                // binding and the attachment card; a plain message uses the text holder.
                if (message.hasAttachments()) {
                    receiveAttachmentHolder.setVisibility(View.VISIBLE);
                    bindIncomingMessage(receiveAttachmentHolder, message);
                    renderAttachment(receiveAttachmentHolder, message);
                } else {
                    receiveMessageHolder.setVisibility(View.VISIBLE);
                    bindIncomingMessage(receiveMessageHolder, message);
                }
            } else {
                deliveredHolder.setVisibility(View.GONE);
                deliveredHolderLine.setVisibility(View.GONE);
                readHolder.setVisibility(View.GONE);
                readHolderLine.setVisibility(View.GONE);
                if (message.hasAttachments()) {
                    sentAttachmentHolder.setVisibility(View.VISIBLE);
                    bindOutgoingMessage(sentAttachmentHolder, message);
                    renderAttachment(sentAttachmentHolder, message);
                } else {
                    sentMessageHolder.setVisibility(View.VISIBLE);
                    bindOutgoingMessage(sentMessageHolder, message);
                }
            }
            // Both the sent row and the delivered row show message.sentTime.
            sendValue.setText(UiHelper.getRelativeDateTimeWithToday(context1, message.sentTime));
            deliveredValue.setText(UiHelper.getRelativeDateTimeWithToday(context1, message.sentTime));
            long expirationTime = message.exTime;
            // An exTime of 0 shows the Message_Expiration_N string instead of a date.
            expirationValue.setText(
                    expirationTime == 0 ? context1.getResources().getText(R.string.Message_Expiration_N) :
                    UiHelper.getRelativeDateTimeWithToday(context1, expirationTime)
            );
            // Show full delivered status
            if(statusDto != null){
                // Starts true and becomes false at the first non-null status whose deliveredTime
                // is 0 or less. Null entries are skipped, so an empty map also counts as fully
                // delivered and hides the refresh button.
                boolean deliveredAll = true;
                for (String key : statusDto.statuses.keySet()) {
                    MessageStatusDto status = statusDto.statuses.get(key);
                    if(status != null && status.deliveredTime <= 0){
                        deliveredAll = false;
                        break;
                    }
                }
                // Hide refresh btn
                if(deliveredAll){
                    ImageView refreshBtn = (ImageView) view.findViewById(R.id.refreshBtn);
                    if(refreshBtn != null)
                        refreshBtn.setVisibility(View.GONE);
                }
                // Show contacts holder
                int contactsCount = statusDto.statuses.size();
                ViewGroup listHeader = (ViewGroup) view.findViewById(R.id.listHeader);
                // An empty status map hides the list header.
                listHeader.setVisibility(contactsCount == 0 ? View.GONE : View.VISIBLE);
                // Collapsing toolbar scroll flags
                CollapsingToolbarLayout topToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.topCollapsingToolbarLayout);
                AppBarLayout.LayoutParams editToolbarParams = (AppBarLayout.LayoutParams) topToolbar.getLayoutParams();
                // With 3 contacts or fewer the toolbar only collapses; with more it also scrolls
                // away, so 4 contacts give SCROLL plus EXIT_UNTIL_COLLAPSED.
                editToolbarParams.setScrollFlags((contactsCount <= 3) ?
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED :
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                topToolbar.setLayoutParams(editToolbarParams);
            }
            // Update adapter
            if(statusDto != null){
                // The contact list is refreshed by handing the adapter the current status and
                // calling loadItems.
                adapter.messageStatus = statusDto;
                adapter.loadItems();
            }
        }
    }

    /**
     * Fills an attachment card from message.attachment, which must be non-null, as must the
     * thumbnailDefault and thumbnail views; the other views are optional and skipped when absent.
     */
    public final void renderAttachment(ViewGroup preview, ChatMessage message) {
        if (preview == null || message == null)
            return;
        // File info
        TextView fileName = preview.findViewById(R.id.fileName);
        if(fileName != null)
            fileName.setText(message.attachment.name);
        String fileType = FileUtils.getFileExtension(message.attachment.name).toUpperCase();    // getting file type EXE, DOCX, TXT etc.
        TextView attachmentType = preview.findViewById(R.id.attachmentType);
        if(attachmentType != null)
            attachmentType.setText(fileType);
        TextView fileSize = preview.findViewById(R.id.fileSize);
        if(fileSize != null)
            fileSize.setText(FileUtils.formatFileSize(message.attachment.size));
        TextView progressBarText = preview.findViewById(R.id.progressBarText);
        if(progressBarText != null)
            progressBarText.setVisibility(TextView.GONE);
        // Thumbnail
        ViewGroup thumbnailDefault = preview.findViewById(R.id.thumbnailDefault);
        ImageView thumbnail = (ImageView) preview.findViewById(R.id.thumbnail);
        // Non-empty thumbnail bytes are decoded into the image and the placeholder is hidden;
        // otherwise the image is hidden and the placeholder shows the file type text.
        if (message.attachment.thumbnail != null && message.attachment.thumbnail.length > 0) {
            thumbnailDefault.setVisibility(View.GONE);
            thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(
                    message.attachment.thumbnail, 0, message.attachment.thumbnail.length));
        } else {
            thumbnail.setVisibility(View.GONE);
            TextView defaultFileType = thumbnailDefault.findViewById(R.id.attachmentType);
            if(defaultFileType != null)
                defaultFileType.setText(fileType);
        }
        // Progress bars
        View progressBarBackground = preview.findViewById(R.id.progressBarBackground);
        // The progress views and the action image are always hidden in this card.
        if(progressBarBackground != null)
            progressBarBackground.setVisibility(View.GONE);
        View progressBar = preview.findViewById(R.id.progressBar);
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
        // Actions image
        View attachmentActionImg = preview.findViewById(R.id.attachmentActionImg);
        if(attachmentActionImg != null)
            attachmentActionImg.setVisibility(View.GONE);
    }

    /**
     * Fills the text, time and expired label shared by both bubble types, and returns early on a
     * null preview or message.
     */
    public final void bindMessage(ViewGroup preview, ChatMessage message) {
        if (preview == null || message == null) {
            return;
        }
        TextView messageTxt = (TextView) preview.findViewById(R.id.message);
        int expRes = View.GONE;
        if (messageTxt != null) {
            // An expired message hides its text, and the expired label below is shown instead.
            if (message.isExpired()) {
                messageTxt.setVisibility(View.GONE);
            } else {
                // Trailing non-breaking spaces pad the text
                String spaces = message.isIncoming() ? "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0"
                        : "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
                // Text over 500 characters is cut to its first 500 plus "...", so a 620-character
                // message shows 503 characters before the padding.
                String messageText = message.text.length() <= 500 ? message.text :
                        message.text.substring(0, 500) + "...";
                messageTxt.setText(messageText + spaces);
            }
        }
        TextView timeTxt = (TextView) preview.findViewById(R.id.time);
        if (timeTxt != null) {
            timeTxt.setText(UiHelper.formatTime(message.sentTime));
        }
        TextView expTxt = preview.findViewById(R.id.expired);
        if (expTxt != null) {
            boolean expVis = message.isExpired();
            expTxt.setVisibility(!expVis ? expRes : View.VISIBLE);
        }
    }

    /**
     * bindMessage runs first and does its own null checks; this method then shows the sender name
     * and hides the seen icon.
     */
    public final void bindIncomingMessage(ViewGroup preview, ChatMessage message) {
        bindMessage(preview, message);

        if (preview == null || message == null) {
            return;
        }
        TextView senderTxt = (TextView) preview.findViewById(R.id.sender);
        if(senderTxt != null) {
            String senderName = message.getSenderName();
            senderTxt.setText(senderName);
            senderTxt.setVisibility(View.VISIBLE);
        }
        View wasSeenImg = preview.findViewById(R.id.wasSeen);
        if(wasSeenImg != null)
            wasSeenImg.setVisibility(View.GONE);
    }

    /**
     * After the shared binding, the status icons are set through UiHelper. The text is dimmed to
     * alpha 0.5 while isSendable returns true and is fully opaque otherwise.
     */
    public final void bindOutgoingMessage(ViewGroup preview, ChatMessage message) {
        bindMessage(preview, message);

        if (preview == null || message == null) {
            return;
        }
        UiHelper.updateMessageStatusIcons(message, (ImageView) preview.findViewById(R.id.isError), (ImageView) preview.findViewById(R.id.isUnsend), (ImageView) preview.findViewById(R.id.isSended), (ImageView) preview.findViewById(R.id.isReaded));
        TextView messageTxt = (TextView) preview.findViewById(R.id.message);
        if (messageTxt != null) {
            messageTxt.setAlpha(message.isSendable() ? 0.5f : 1.0f);
        }
    }

    /**
     * Toggles the progress bar and its background together, and does nothing while there is no
     * view.
     */
    public final void showProgress(boolean flag) {
        View view = getView();
        if (view != null) {
            View msgDetailProgressBar = view.findViewById(R.id.msgDetailProgressBar);
            if(msgDetailProgressBar != null)
                msgDetailProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
            View msgDetailProgressBarBackground = view.findViewById(R.id.msgDetailProgressBarBackground);
            if(msgDetailProgressBarBackground != null)
                msgDetailProgressBarBackground.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }

    /**
     * Stretches the dialog window to match the parent in both directions once the dialog exists.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CollapsingToolbarLayout topToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.topCollapsingToolbarLayout);
        // Clearing both scrims keeps the collapsing toolbar from drawing a color overlay as it
        // collapses.
        topToolbar.setContentScrim(null);
        topToolbar.setStatusBarScrim(null);
        topToolbar.setScrimsShown(false, false);
        // Close btn
        TextView closeBtn = (TextView) view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailFragment.this.dismiss();
            }
        });
        // Contacts adapter
        adapter = new ContactListAdapter2(true, 3, this);

        // Contacts list
        RecyclerView contactsContainer = (RecyclerView) view.findViewById(R.id.recyclerView);
        contactsContainer.setLayoutManager(new LinearLayoutManager(contactsContainer.getContext()));
        // The adapter is attached before the final updateViews call, which writes to it whenever
        // statusDto is set. Rendering also runs before refreshStatus, which shows the progress
        // overlay.
        contactsContainer.setAdapter(adapter);
        // Refresh btn
        ImageView refreshBtn = (ImageView) view.findViewById(R.id.refreshBtn);
        if(refreshBtn != null){
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStatus();
                    refreshBtn.clearAnimation();
                    // rotation(360) animates to an absolute angle, so the end listener resets it
                    // to 0; left at 360, the next click would have no rotation to run.
                    refreshBtn.animate().rotation(360f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            refreshBtn.setRotation(0);
                        }
                    });
                }
            });
        }
        // Render
        updateViews();
        // Refresh status
        refreshStatus();
    }

    @Override
    public void onEvent(int flag, Bundle args) {
        super.onEvent(flag, args);
        long id = 0;
        switch (flag) {
            case 552:
                // Only an event whose id matches this message triggers a re-render.
                id = args.getLong("100012", 0);
                if(id == message.id)
                    updateViews();
                break;
            case 208:
                // The received status replaces the old one even when null. A non-null status gets
                // the message's sender before rendering, and the progress overlay shown by
                // refreshStatus is then hidden.
                MessageContactStatusDto update = args.getParcelable(MessageKeys.secondString);
                statusDto = update;
                if(statusDto != null)
                    statusDto.sender = message.sender;
                updateViews();
                showProgress(false);
                break;
            case 209:
                // Reloads the contact list from the current status without re-rendering the rest.
                if(statusDto != null){
                    adapter.messageStatus = statusDto;
                    adapter.loadItems();
                }
                break;
        }
    }
}
