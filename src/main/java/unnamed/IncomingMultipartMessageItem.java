/*
 * Renders a received chat message that can carry several attachments as a list cell, building on
 * the seen-indicator adapter base. bindViewHolder lets the base bind first, then shows the sender
 * name for starred messages. It rebuilds one underlined button per attachment and wires each one
 * to a download, a delete or an event-bus post, chosen by the attachment's status. Last, it hides
 * the progress overlay and shows it again only for the progress statuses, taking the percentage
 * from the message's single attachment field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.enums.messages.FileTransferStatus;
import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class IncomingMultipartMessageItem extends SeenIndicatorAdapter
{
    public IncomingMultipartMessageItem(ChatMessage message) {
        super(message);
    }

    /**
     * Looks up the sender label, attachment container, bubble and the three progress views once
     * for each inflated cell.
     */
    public class MultiMessageViewHolder extends SeenIndicatorAdapter.SeenIndicatorViewHolder
    {
        public final TextView senderView;

        public final ViewGroup attachmentsHolder;

        public final LinearLayout bubble;

        public final View progressBackground;

        public final ProgressBar progressBar;

        public final TextView progressText;

        public MultiMessageViewHolder(View v) {
            super(v);
            this.senderView = (TextView)v.findViewById(R.id.sender);
            this.attachmentsHolder = (ViewGroup)v.findViewById(R.id.attachmentsHolder);
            this.bubble = (LinearLayout)v.findViewById(R.id.bubble);
            this.progressBackground = v.findViewById(R.id.progressBarBackground);
            this.progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
            this.progressText = (TextView)v.findViewById(R.id.progressBarText);
        }
    }

    /**
     * The parent group is ignored; only the inflated cell view is handed to the holder.
     */
    @Override
    public CallStatus createViewHolder(ViewGroup holder, View view) {
        return new MultiMessageViewHolder(view);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, final int position, final Context context, Object args) {
        // The base bind runs first. The cast below assumes the holder came from createViewHolder;
        // any other holder type throws ClassCastException.
        super.bindViewHolder(holder, position, context, args);

        MultiMessageViewHolder mmH = (MultiMessageViewHolder)holder;
        final ChatMessage message = super.message;

        // The sender label shows only when the starred flag is set; otherwise GONE removes it from
        // the layout.
        if (message.starred) {
            mmH.senderView.setText(message.getSenderName());
            mmH.senderView.setVisibility(View.VISIBLE);
        }
        else {
            mmH.senderView.setVisibility(View.GONE);
        }

        // A recycled holder still holds the previous message's buttons, so the container is
        // emptied before new ones are added.
        mmH.attachmentsHolder.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        ((LinearLayout.LayoutParams)lp).gravity = 8388611;

        // The keys are copied into a list so the loop walks a snapshot. A key whose map entry is
        // gone yields null and is skipped below.
        List<Long> attachmentIds = new ArrayList<>(message.attachments.keySet());
        for (Iterator<Long> it = attachmentIds.iterator(); it.hasNext();)
        {
            long attachmentID = it.next();
            final Attachment attachment = message.attachments.get(attachmentID);

            if (attachment != null)
            {
                // Finished downloads get the normal text-button style; every other status gets the
                // lowlight variant.
                int themeId;
                if (attachment.status == FileTransferStatus.DownloadComplete) {
                    themeId = R.style.ButtonBase_TextButton;
                }
                else {
                    themeId = R.style.ButtonBase_TextButton_Lowlight;
                }

                // The same style id goes to both the ContextThemeWrapper and the constructor's
                // third argument.
                Button btn = new Button(new ContextThemeWrapper(context, themeId), null, themeId);
                btn.setText(attachment.name);

                btn.setLayoutParams(lp);
                btn.getPaint().setUnderlineText(true);

                // The handler reads the attachment's status when the button is clicked, not when
                // the cell is bound, so the action follows the current status.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override 
					public void onClick(View view) {
                        if (attachment != null) {
                            int statusOrdinal = attachment.status.ordinal();
                            // statuses 2 and 4 are the ones that show transfer progress
                            if (statusOrdinal != 2 && statusOrdinal != 4) {
                                // Ordinal 6 posts event 613 with the file name under key "100014".
                                // Any other status starts a download when file transfer is
                                // enabled, or shows a toast when it is not.
                                if (statusOrdinal != 6) {
                                    if (FeatureManager.getInstance().isFileTransferEnabled()) {
                                        MessageSyncManager.getInstance().downloadAttachment(attachment.id, attachment.name);
                                    }
                                    else {
                                        CertificatePolicy.getInstance().showToast(context.getString(R.string.Message_NotPossibleShareDocuments), 0);
                                    }
                                }
                                else if (context != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("100014", attachment.name);
                                    EventBus2.getInstance().post(613, bundle);
                                }
                            }
                            else {
                                // For the two progress statuses, the click asks the TeamTalk core
                                // to delete the attachment by its id.
                                MessageSyncManager syncManager = MessageSyncManager.getInstance();
                                Objects.requireNonNull(syncManager);
                                TeamTalkManager.getInstance().core.deleteAttachment(attachment.id);
                            }
                        }
                    }
                });

                mmH.attachmentsHolder.addView(btn);
            }
        }

        // The bubble's third margin argument is 140 outside selection mode and 0 inside it.
        UiHelper.setViewMargins(mmH.bubble, 0, 0, MessageSyncManager.getInstance().selectionMode ? 0 : 140, 0);

        // The overlay is hidden by default, so a recycled cell never keeps an earlier message's
        // progress.
        mmH.progressBackground.setVisibility(View.GONE);
        mmH.progressBar.setVisibility(View.GONE);
        mmH.progressText.setVisibility(View.GONE);

        // Starts at Unknown, takes each non-null attachment's status in key order and stops at the
        // first Downloading one. For statuses [DownloadComplete, Downloading, X] the result is
        // Downloading; for [DownloadComplete, X] it is X.
        FileTransferStatus fileTransferStatus = FileTransferStatus.Unknown;
        if (message.hasAttachments())
        {
            List<Long> ids = new ArrayList<>(message.attachments.keySet());
            for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext();)
            {
                long attachmentID = iterator.next();
                Attachment item = message.attachments.get(attachmentID);
                if (item != null)
                {
                    fileTransferStatus = item.status;

                    if (fileTransferStatus == FileTransferStatus.Downloading)
                    {
                        break;
                    }
                }
            }
        }

        int transferStatusOrdinal = fileTransferStatus.ordinal();
        if (transferStatusOrdinal == 2 || transferStatusOrdinal == 4) {
            mmH.progressBackground.setVisibility(View.VISIBLE);

            // The percentage comes from message.attachment, not from the attachment whose status
            // was picked above.
            mmH.progressBar.setProgress(message.attachment.progress);
            mmH.progressBar.setVisibility(View.VISIBLE);

            mmH.progressText.setText(message.attachment.progress + "%");
            mmH.progressText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(CallStatus holder) {
        CallItem.ViewHolder itemHolder = (CallItem.ViewHolder)holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_recieve_oldmultimessage_cell;
    }
}
