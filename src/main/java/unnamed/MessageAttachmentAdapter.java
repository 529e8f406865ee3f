/*
 * Renders one chat message that carries a file attachment in a list cell, and handles taps on it.
 * bindViewHolder first checks for an expired message and hides every part of the cell. Otherwise
 * it sets the file name, type and size, shows either the decoded thumbnail bytes or a labelled
 * placeholder, and picks the action icon and progress display from the attachment status. Taps
 * either toggle selection or go to handleAttachmentClick, which deletes, opens, ignores or
 * downloads based on the same status; long presses open the item menu. Both status switches use
 * the enum's ordinal, so the order in which the status constants are declared decides the
 * behavior.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Privivel.R;
import com.brisarex.tt.TeamTalkManager;

import java.util.Objects;

// Adapter for attachment messages
public class MessageAttachmentAdapter extends CallItem {

    /**
     * Inner class, so each holder keeps a reference to an adapter instance. It looks up every
     * child view once, so binding does no repeated findViewById calls.
     */
    public class AttachmentViewHolder extends CallItem.ViewHolder {

        public final LinearLayout bubbleView; // main bubble container
        public final TextView fileNameView; // file name label
        public final ViewGroup thumbnailContainer; // default thumbnail with file type label
        public final ImageView thumbnailView; // image preview (if available)
        public final ImageView actionImageView; // action button (stop / open / failed / download)
        public final ImageView videoWatermarkView; // overlay for videos
        public final View progressBackground; // progress bar background
        public final ProgressBar progressBar; // progress bar fill
        public final TextView progressTextView; // progress percentage text
        public final TextView fileTypeView; // file type label (e.g. PDF, JPG)
        public final TextView fileSizeView; // formatted file size
        public final View attachmentBackground; // attachment background container
        public final View statusContainer; // status container

        /**
         * All lookups run against the inflated cell view. bindViewHolder uses these fields without
         * null checks, so the layout must contain each id or binding throws.
         */
        public AttachmentViewHolder(View view) {
            super(view);

            bubbleView = view.findViewById(R.id.bubble);
            fileNameView = view.findViewById(R.id.fileName);

            thumbnailContainer = view.findViewById(R.id.thumbnailDefault);
            thumbnailView = view.findViewById(R.id.thumbnail);

            actionImageView = view.findViewById(R.id.attachmentActionImg);
            videoWatermarkView = view.findViewById(R.id.videoWatermark);

            progressBackground = view.findViewById(R.id.progressBarBackground);
            progressBar = view.findViewById(R.id.progressBar);
            progressTextView = view.findViewById(R.id.progressBarText);

            fileTypeView = view.findViewById(R.id.fileType);
            fileSizeView = view.findViewById(R.id.fileSize);

            attachmentBackground = view.findViewById(R.id.attachmentBgContainer);
            statusContainer = view.findViewById(R.id.statusContainer);
        }
    }

    public MessageAttachmentAdapter(ChatMessage message) {
        super(message);
    }

    @Override
    public int getLayoutId() {
        // One layout serves every attachment kind; image, video and other files differ only in
        // which parts bindViewHolder shows.
        return R.layout.message_sended_attachment_cell;
    }

    @Override
    public CallStatus createViewHolder(ViewGroup parent, View cellView) {
        return new AttachmentViewHolder(cellView);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, final int position, Context context, Object t) {
        // The base class binds first, and this method then sets visibility for its own parts.
        // avatarView belongs to the base holder.
        super.bindViewHolder(holder, position, context, t);

        AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
        // Final so the click listeners created below can capture it.
        final ChatMessage message = this.message;

        // An expired message returns early with every attachment part and the avatar hidden and
        // the bubble padding tightened. No click or long-click listeners are attached in this
        // case.
        if (message.isExpired()) {
            viewHolder.fileNameView.setVisibility(View.GONE);
            viewHolder.thumbnailContainer.setVisibility(View.GONE);
            viewHolder.thumbnailView.setVisibility(View.GONE);
            viewHolder.actionImageView.setVisibility(View.GONE);
            viewHolder.videoWatermarkView.setVisibility(View.GONE);
            viewHolder.progressBackground.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressTextView.setVisibility(View.GONE);
            viewHolder.fileTypeView.setVisibility(View.GONE);
            viewHolder.fileSizeView.setVisibility(View.GONE);
            viewHolder.attachmentBackground.setVisibility(View.GONE);
            viewHolder.avatarView.setVisibility(View.GONE);
            viewHolder.statusContainer.setVisibility(View.GONE);

            UiHelper.setViewPaddingDp(viewHolder.bubbleView, 0, 3, 0, 2);

            return;
        }

        // determine file type 
        boolean isImage = MimeTypes.isImage(message.attachment.name);
        // Both type checks and the uppercase label come from the attachment name; for example, an
        // extension of pdf is shown as PDF.
        boolean isVideo = MimeTypes.isVideo(message.attachment.name);
        String fileType = FileUtils.getFileExtension(message.attachment.name).toUpperCase();

        // Images get the padding value 14 where other files get 0, and images hide the file name
        // row.
        UiHelper.setViewPaddingDp(viewHolder.bubbleView, 0, isImage ? 14 : 0, 0, 0);

        viewHolder.videoWatermarkView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        viewHolder.fileNameView.setVisibility(isImage ? View.GONE : View.VISIBLE);
        // A reused cell may have shown an expired message, whose branch hid these parts.
        viewHolder.fileTypeView.setVisibility(View.VISIBLE);
        viewHolder.fileSizeView.setVisibility(View.VISIBLE);
        viewHolder.attachmentBackground.setVisibility(View.VISIBLE);
        viewHolder.statusContainer.setVisibility(View.VISIBLE);

        if (!isImage)
            viewHolder.fileNameView.setText(FileUtils.getDisplayName(context, message.attachment.name));
        viewHolder.fileTypeView.setText(fileType);
        viewHolder.fileSizeView.setText(FileUtils.formatFileSize(message.attachment.size));

        // default thumbnail container
        viewHolder.thumbnailContainer.setVisibility(View.GONE);

        // thumbnail bitmap
        viewHolder.thumbnailView.setVisibility(View.GONE);
        // The previous bitmap is cleared first, so a recycled cell never shows another message's
        // thumbnail when this one has none.
        viewHolder.thumbnailView.setImageDrawable(null);

        // Thumbnail bytes take priority when present and non-empty; otherwise the placeholder
        // shows the file type. decodeByteArray returns null for bytes it cannot decode, which
        // leaves the image view visible but empty.
        if (message.attachment.thumbnail != null && message.attachment.thumbnail.length > 0) {
            viewHolder.thumbnailView.setVisibility(View.VISIBLE);

            Bitmap bitmap = BitmapFactory.decodeByteArray(
                    message.attachment.thumbnail,
                    0,
                    message.attachment.thumbnail.length);

            viewHolder.thumbnailView.setImageBitmap(bitmap);
        } else {
            viewHolder.thumbnailContainer.setVisibility(View.VISIBLE);

            // The placeholder's type label may be missing from the layout, hence the null check.
            TextView icon = viewHolder.thumbnailContainer.findViewById(R.id.attachmentType);
            if (icon != null) {
                icon.setText(fileType);
            }
        }

        // progress UI 
        viewHolder.progressBackground.setVisibility(View.GONE);
        // Progress parts start hidden and are shown only for in-progress statuses.
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.progressTextView.setVisibility(View.GONE);

        // The action button shows unless the branch below hides it.
        viewHolder.actionImageView.setVisibility(View.VISIBLE);

        // Ordinals 1 to 4 mean a transfer in progress, 5 and 6 mean finished, 7 to 9 mean failed,
        // and 0 or anything above 9 means not yet downloaded. handleAttachmentClick uses the same
        // groups, except that ordinal 8 falls through to its download branch.
        switch (message.attachment.status.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
                // in progress: stop button and progress
                viewHolder.actionImageView.setImageResource(R.drawable.ic_button_attachment_stop);

                viewHolder.progressBackground.setVisibility(View.VISIBLE);
                // Progress is shown as given; for example, a progress of 42 fills the bar to 42 of
                // the ProgressBar's default maximum of 100 and the text reads "42%".
                viewHolder.progressBar.setProgress(message.attachment.progress);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressTextView.setText(message.attachment.progress + "%");
                viewHolder.progressTextView.setVisibility(View.VISIBLE);
                break;

            case 5:
            case 6:
                // Finished videos hide the action button, leaving only the watermark; other
                // finished files show the open icon.
                if (isVideo) {
                    viewHolder.actionImageView.setVisibility(View.GONE);
                } else {
                    viewHolder.actionImageView.setImageResource(R.drawable.ic_button_attachment_open);
                }
                break;

            case 7:
            case 8:
            case 9:
                viewHolder.actionImageView.setImageResource(R.drawable.ic_button_attachment_failed);
                break;

            default:
                // The download icon appears only when file transfer is enabled or isRestrictedApp
                // accepts the name. handleAttachmentClick applies the same test before it
                // downloads.
                viewHolder.actionImageView.setImageResource(R.drawable.ic_button_attachment_download);
                viewHolder.actionImageView.setVisibility(
                        FeatureManager.getInstance().isFileTransferEnabled()
                                || PinAttemptStore.getInstance().isRestrictedApp(message.attachment.name)
                                ? View.VISIBLE
                                : View.GONE);
                break;
        }

        // The placeholder and the thumbnail get identical handlers because only one of them is
        // visible after a bind. toggleSelection receives the position captured at bind time.
        viewHolder.thumbnailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleSelection(message, position);
                } else {
                    handleAttachmentClick(MessageAttachmentAdapter.this, message, message.attachment.name, context);
                }
            }
        });

        viewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleSelection(message, position);
                } else {
                    handleAttachmentClick(MessageAttachmentAdapter.this, message, message.attachment.name, context);
                }
            }
        });

        // Returning true consumes the long press, so no click follows after the menu opens.
        viewHolder.thumbnailContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(message);
                return true;
            }
        });

        viewHolder.thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(message);
                return true;
            }
        });
    }

    // clicking attachment:
    // in progress -> delete the message
    // finished -> open
    // states 7 and 9 -> nothing
    // else -> download (if allowed)
    public static void handleAttachmentClick(
            MessageAttachmentAdapter adapter,
            ChatMessage message,
            String sipUri,
            Context context) {

        // Called from bindViewHolder's listeners with the attachment name as the sipUri argument,
        // so the download test matches the one used for the icon.
        switch (message.attachment.status.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // Transfer in progress: delete the message
                MessageSyncManager manager = MessageSyncManager.getInstance();
                // requireNonNull throws if no sync manager instance exists, before the delete is
                // sent. The delete goes to the core with this message's id.
                Objects.requireNonNull(manager);
                TeamTalkManager.getInstance().core.deleteMsg(new long[] { message.id }, false);
                break;
            }

            case 5:
            case 6:
                // Open downloaded file
                if (context != null) {
                    // Opening is a request posted on the event bus as event 613, with the file
                    // name under the key "100014". Only a receiver registered for that event acts
                    // on it, and nothing is posted when context is null.
                    Bundle args = new Bundle();
                    args.putString("100014", message.attachment.name);
                    EventBus2.getInstance().post(613, args);
                }
                break;

            case 7:
            case 9:
                // Do nothing
                break;

            default:
                // Download if allowed
                if (FeatureManager.getInstance().isFileTransferEnabled()
                        || PinAttemptStore.getInstance().isRestrictedApp(sipUri)) {

                    // Starts the download by attachment id and name; the progress shown later
                    // comes from the attachment's status and progress fields.
                    MessageSyncManager.getInstance().downloadAttachment(
                            message.attachment.id,
                            message.attachment.name);
                } else {
                    // When transfer is not allowed, a short toast says documents cannot be shared,
                    // and nothing is downloaded.
                    CertificatePolicy.getInstance().showToast(
                            context.getString(R.string.Message_NotPossibleShareDocuments),
                            Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
