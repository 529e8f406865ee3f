/*
 * Keeps the app's chat state in one process-wide instance. That state is a synchronized map of
 * conversations keyed by display name, a list of staged attachment file names with a matching list
 * of thumbnails, and the id of the chat currently shown. Incoming messages are filed into their
 * conversation and announced on EventBus2 with event 550; inbox messages may also raise a
 * notification. Removals post events 551 and 557. Outgoing text goes straight to the TeamTalk core
 * with the current expiration. Attachments from an intent are copied into local files, with one
 * thumbnail entry each.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Size;
import android.widget.Toast;

import com.Privivel.R;
import androidx.documentfile.provider.DocumentFile;

import com.Privivel.enums.messages.SessionEventType;
import com.brisarex.tt.TeamTalkManager;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

public class MessageSyncManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile MessageSyncManager instance;

    public boolean notificationsEnabled;
    public boolean selectionMode;

    /**
     * Names of staged attachment copies. pendingThumbnails gets exactly one entry per name added
     * by addAttachmentsFromIntent, in the same order, so index i in both lists refers to the same
     * file.
     */
    public ArrayList<String>  pendingFiles;
    public ArrayList<byte[]>  pendingThumbnails;

    /**
     * Keyed by a message's display name. Because the map is wrapped by synchronizedMap, any
     * iteration must lock on the map itself, as the methods below do.
     */
    public final Map<String, Conversation> conversations;

    /**
     * Chat currently on screen. Inbox messages for this chat raise no notification.
     */
    public String             currentChatId;
    /**
     * Holds the asDocument flag of the last addAttachmentsFromIntent call that found some intent
     * data.
     */
    public boolean            sendAsDocument;

    /**
     * Direct construction throws once an instance exists. Only the first call, normally made
     * through getInstance, succeeds.
     */
    public MessageSyncManager()
    {
        this.notificationsEnabled=true;
        this.selectionMode=false;
        this.pendingFiles= new ArrayList<>();
        this.pendingThumbnails= new ArrayList<>();
        this.currentChatId = null;
        this.sendAsDocument = false;

        if(instance!=null)
        {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.conversations= Collections.synchronizedMap(new HashMap<>());
    }
    /**
     * Double-checked locking: the first, unlocked check keeps later calls lock-free. The second
     * check inside the lock stops two threads that both saw null from constructing twice, which
     * would make the constructor throw.
     */
    public static MessageSyncManager getInstance(){
        if (instance == null) {
            synchronized (MessageSyncManager.class) {
                if (instance == null) {
                    instance = new MessageSyncManager();
                }
            }
        }
        return instance;
    }
    /**
     * Messages with a null or empty display name are dropped before any state change or event. All
     * others are filed under that name, and event 550 is posted with the message's flags and the
     * caller's position.
     */
    public final void handleIncomingMessage(ChatMessage chatMessage, int position)
    {
        chatMessage.toString();
        String chatId = chatMessage.getDisplayName();
        if(chatId== null){
            return;
        }
        else if(chatId.equals("")){
            return;
        }
        Conversation callSession = this.conversations.get(chatId);
        if(callSession==null){
            // The first message builds the conversation itself, so addMessage is called only for
            // later messages in that chat.
            callSession = new Conversation(chatMessage,chatId);
            this.conversations.put(chatId,callSession);
        }
        else{
            callSession.addMessage(chatMessage);
        }
        // Keys 100008 to 100011 carry, in order, the first-delivery, server and incoming flags and
        // the position.
        Bundle bundle = new Bundle();
        bundle.putBoolean("100008",chatMessage.isDeliveredToMeFirstTime());
        bundle.putBoolean("100009",chatMessage.isServerMessage());
        bundle.putBoolean("100010",chatMessage.isIncoming());
        bundle.putInt("100011",position);
        EventBus2.getInstance().post(550,bundle);
        if((chatMessage.type== SessionEventType.Inbox)){
            // Only a first delivery to a chat other than the one on screen notifies. Repeat
            // deliveries and messages for the open chat stay silent.
            if(chatMessage.isDeliveredToMeFirstTime() && !chatId.equals(this.currentChatId))
            {
                NotificationHelper notificationHelper = NotificationHelper.getInstance();
                Context context = AppContextHolder.getInstance().context;
                Resources resources = context.getResources();
                if (resources != null) {
                    // The count is read from the shown notification before it is replaced, so the
                    // text shows the new total. With 2 shown, it shows 3.
                    int count = notificationHelper.getNotificationCount("tg_new_message") + 1;
                    notificationHelper.cancelNotificationGroup("tg_new_message");
                    notificationHelper.postNotification("tg_new_message",
                            notificationHelper.buildNotification("gk_messages", "ch_messages", "msg",
                                    context.getString(R.string.Notification_Privivel),
                                    resources.getQuantityString(R.plurals.Recents_MissedMessageCount, count, count),
                                    context.getString(R.string.Notification_NewEvents), count,
                                    RingtoneManager.getDefaultUri(2), 8, 4, -65536, System.currentTimeMillis(),
                                    false, true, null));
                }
            }
        }
        // Every inbox message updates the unread count on the app badge.
        if(chatMessage.type== SessionEventType.Inbox)
        {
            PinAttemptStore.getInstance().updateRecentsCount();
        }

    }
    /**
     * Both checks always run. The result is true only when the mode manager reports the connection
     * available and OffMsgFileTransferPermitted is enabled.
     */
    public boolean isFileTransferPermitted()
    {
        boolean connected = ModeManager.getInstance().isAvailable();
        boolean permitted = FeatureManager.getInstance().isEnabled(ControlType.OffMsgFileTransferPermitted);
        return connected && permitted;
    }
    /**
     * Same rule as isFileTransferPermitted, but it checks the OffMsgPermitted control.
     */
    public boolean isMessagingPermitted()
    {
        boolean connected = ModeManager.getInstance().isAvailable();
        boolean permitted = FeatureManager.getInstance().isEnabled(ControlType.OffMsgPermitted);
        return connected && permitted;
    }
    /**
     * The name is turned into a free path in the attachments folder before it reaches the core.
     */
    public void downloadAttachment(long serverId, String attName)
    {
        attName= FileUtils.getUniqueFile(attName);
        // The core takes the name first and the server id second, which is the reverse of this
        // method's parameter order.
        TeamTalkManager.getInstance().core.downloadAttachment(attName, serverId);
    }
    /**
     * Counts conversations that have at least one unread message, not the unread messages
     * themselves. The lock keeps the values view stable during the scan.
     */
    public int countUnreadConversations() {
        int count = 0;
        synchronized (conversations) {
            for (Conversation convo : conversations.values()) {
                if (convo.hasUnread()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Get all conversations that have messages, most recently updated first
     */
    public ArrayList<Conversation> getConversationsWithMessages()
    {
        ArrayList<Conversation> result = new ArrayList<>();

        synchronized (conversations)
        {
            for (Conversation convo : conversations.values())
            {
                if (convo.getMessageCount() > 0)
                {
                    result.add(convo);
                }
            }
        }
        // Sorting runs on the copy after the lock is released, so the map is locked only for the
        // scan.
        Collections.sort(result, new LatestFirstComparator());

        return  result;
    }
    /**
     * Check if there are pending files to send
     */
    public boolean hasPendingFiles()
    {
        // A null list counts as having no pending files.
        return this.pendingFiles!=null && this.pendingFiles.size()>0;
    }
    /**
     * Removes messages by server id across all conversations, trying the ids still unfound against
     * each conversation in turn. For example, with ids [5, 9], where conversation A holds 5 and B
     * holds neither: A removes 5, leaves [9], and posts 551 and 557 because it removed one; B
     * finds nothing and posts nothing. A duplicate id is removed once, and its second copy is then
     * carried on as unfound.
     */
    public final void removeMessages(long[] serverIds) {
        ArrayList<Long> toRemove = new ArrayList<>();
        for (long id : serverIds) {
            toRemove.add(id);
        }
        // entrySet is iterated while holding the lock of the synchronized map, so a concurrent put
        // cannot break the iteration.
        synchronized (conversations) {
        for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
            Conversation session = entry.getValue();
            if (!toRemove.isEmpty()) {
                if (toRemove.isEmpty()) {
                    continue;
                }
                // ids not found in this conversation are tried in the next one
                ArrayList<Long> notFound = new ArrayList<>();
                for (Long serverId : toRemove) {
                    long id = serverId;
                    Long nextId;
                    // messages is ordered by key, as higherKey and lastEntry show, so nextId is
                    // the message right after the one being removed, or null if it was the last.
                    synchronized (session) {
                        nextId = session.messages.higherKey(id);
                    }
                    if (session.removeMessage(id) == null) {
                        notFound.add(id);
                        continue;
                    }
                    // In a group the message after the deleted one is regrouped, since it may now
                    // start a run of messages from its sender.
                    if (nextId != null && session.isConference) {
                        session.updateGrouping(nextId);
                    }
                }
                // latestMessage becomes the entry with the highest key, or null once the
                // conversation is empty. This happens for every conversation visited while ids
                // remain, even if none were removed from it.
                ChatMessage lastMessage;
                synchronized (session) {
                    synchronized (session.messages) {
                        lastMessage = session.messages.size() > 0
                                ? (ChatMessage) session.messages.lastEntry().getValue().message
                                : null;
                    }
                }
                session.latestMessage = lastMessage;
                if (toRemove.size() != notFound.size()) {
                    EventBus2.getInstance().post(551, null);
                    EventBus2.getInstance().post(557, null);
                }
                toRemove = notFound;
            }
        }
        }
    }


    /**
     * Sends the text, file names and server ids in one core call with the current expiration. The
     * single thumbnail becomes a one-element list, which holds null if null was passed. For
     * private messages, the expiration is reset only after it has been read for this send.
     */
    public final void sendTextWithAttachments(final String receiverUsername, String message,String[] fileNames,byte[] thumbnail, long[] serverIds,boolean isPrivate)
    {
        LinkedList<byte[]>  thumbnails = new  LinkedList<>();
        thumbnails.add(thumbnail);
        long opts = ExpirationOptions.getInstance().getExpiration();
        TeamTalkManager.getInstance().core.sendTxtMessage(receiverUsername,message,"",fileNames,thumbnails,serverIds,opts);
        if(isPrivate) {
            ExpirationOptions.getInstance().reset();
        }
    }
    /**
     * Same core call as sendTextWithAttachments, but with the given channel and empty file,
     * thumbnail and id lists.
     */
    public final void sendText(final String receiverUsername, String message, String channel, boolean isPrivate)
    {
        long opts = ExpirationOptions.getInstance().getExpiration();
        String[] fileNames = new String[0];
        LinkedList<byte[]>  thumbnails = new  LinkedList<>();
        long[] serverIds = new long[0];
        TeamTalkManager.getInstance().core.sendTxtMessage(receiverUsername,message,channel,fileNames,thumbnails,serverIds,opts);
        if(isPrivate) {
            ExpirationOptions.getInstance().reset();
        }
    }

    /**
     * Stages the files an intent carries as pending attachments. It gathers URIs from the clip
     * data, the data URI or EXTRA_STREAM, copies each into a uniquely named local file, and
     * appends the copy's name and one thumbnail entry. An intent with none of these sources
     * returns early and leaves all state unchanged.
     */
    public void addAttachmentsFromIntent(final Intent data, final boolean asDocument)
    {
        if(data != null)
        {
            final ArrayList<Uri> uris = new ArrayList<>();
            final String action = data.getAction();
            // ACTION_SEND_MULTIPLE or any clip data takes this branch. With ACTION_SEND_MULTIPLE
            // but no clip data, no URI is collected, yet sendAsDocument is still set below.
            if((action != null && action.equals(Intent.ACTION_SEND_MULTIPLE)) || data.getClipData() != null)
            {
                final ClipData clipData = data.getClipData();
                if(clipData != null)
                {
                    for(int i = 0; i < clipData.getItemCount(); i++)
                    {
                        // At most 10 items are taken. On reaching the 11th item, a toast shows the
                        // limit and the loop stops, so any items beyond the tenth are dropped.
                        if(i >= 10)
                        {
                            final Context ctx = AppContextHolder.getInstance().context;
                            CertificatePolicy.getInstance().showToast(ctx.getString(R.string.Alert_AttachImages_Max_Count, 10), Toast.LENGTH_LONG);
                            break;
                        }
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            }
            else if(data.getData() != null)
            {
                final Uri uri = data.getData();
                uris.add(uri);
            }
            else if(data.getType() != null)
            {
                // A typed intent without a data URI is read from EXTRA_STREAM. That value may be
                // null, and the loop below skips null.
                final Uri uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                uris.add(uri);
            }
            else
            {
                return;
            }
            // Once EXTRA_STREAM is removed, a second call with the same intent no longer finds
            // that stream in the branch above.
            data.removeExtra(Intent.EXTRA_STREAM);
            this.sendAsDocument = asDocument;
            for(final Uri uri : uris)
            {
                final ArrayList<String> files = this.pendingFiles;
                final ArrayList<byte[]> thumbnails= this.pendingThumbnails;
                final Context context = AppContextHolder.getInstance().context;
                // A null URI, missing list or missing context skips the item before anything is
                // added, so pendingFiles and pendingThumbnails stay aligned.
                if(uri == null)
                {
                    continue;
                }
                if(files == null)
                {
                    continue;
                }
                if(thumbnails == null)
                {
                    continue;
                }
                if(context == null)
                {
                    continue;
                }
                // The provider's original display name decides which thumbnail branch runs. The
                // copy itself is written under the unique name returned by getUniqueFile.
                final String name= ContentResolverUtils.queryString(context, uri, OpenableColumns.DISPLAY_NAME, null);
                final String inputName=FileUtils.getUniqueFile(ContentResolverUtils.queryString(context, uri, OpenableColumns.DISPLAY_NAME, null));

                File srcFile = new File(inputName);
                FileUtils.copyUriToFile(uri,srcFile);
                DocumentFile attachmentFile= DocumentFile.fromFile(srcFile);
                files.add(attachmentFile.getName());

                byte[] bytes = null;
                // Images are turned upright by EXIF, passed to scaleJpegBytes with limits of 1600
                // by 1600, and written back over the copy as JPEG at quality 80. The thumbnail is
                // then read from the rewritten file.
                if(MimeTypes.isImage(name) )
                {
                    int rotation = 0;
                    int orientation = 0;
                    Uri fileUri = attachmentFile.getUri();
                    // Reading EXIF from a stream needs the ExifInterface(InputStream) constructor
                    // added in API 24. On older versions, or when reading fails, orientation stays
                    // undefined and rotation stays 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        InputStream inputStream = null;
                        try {
                            inputStream = AppContextHolder.getInstance().context.getContentResolver().openInputStream(fileUri);
                            try (InputStream closeable = inputStream) {
                                ExifInterface exif = new ExifInterface(inputStream);
                                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            }
                        } catch (IOException e) {
                        }
                        // Only the three plain rotations are mapped; ORIENTATION_ROTATE_90, for
                        // example, gives 90. Flipped and transposed orientations fall to 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                            default:
                                rotation = 0;
                        }
                    }
                    // A copy without rotation is read as is. A rotated one is decoded, turned with
                    // the matrix and re-encoded as JPEG at quality 100. If decoding throws
                    // IOException, bytes stays null and is passed on in that state.
                    if(rotation == 0) {
                        bytes = FileUtils.readAttachmentBytes(attachmentFile);
                    }
                    else {
                        android.graphics.Bitmap bitmap = null;
                        android.graphics.Bitmap converted_bm = null;
                        final Uri uri1 = attachmentFile.getUri();
                        final android.graphics.Matrix matrix = new android.graphics.Matrix();
                        matrix.postRotate((float)rotation);
                        final Context context1 = AppContextHolder.getInstance().context;
                        try {
                            bitmap = android.provider.MediaStore.Images.Media.getBitmap(context1.getContentResolver(), uri1);
                            converted_bm = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            final java.io.ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            converted_bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream1);
                            bytes = stream1.toByteArray();
                            converted_bm.recycle();
                            bitmap.recycle();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    byte[] bm = FileUtils.scaleJpegBytes(bytes, 1600, 1600, 100);
                    FileUtils.writeJpegFile(bm,80,new File(attachmentFile.getUri().getPath()));
                    byte[] thumb =  FileUtils. createThumbnail(FileUtils.readAttachmentBytes(attachmentFile));
                    thumbnails.add(thumb);
                }
                else if(MimeTypes.isVideo(name) )
                {
                    // From API 29 the thumbnail is made from the file at 250 by 333, and an
                    // IOException leaves it null. Older versions use MediaStore's full-screen
                    // kind. A null bitmap gives an empty thumbnail entry.
                    android.graphics.Bitmap thumbnailBitmap=null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Size size = new Size(250,333);
                        CancellationSignal cancelSignal = new CancellationSignal();
                        cancelSignal.setOnCancelListener(() -> { });
                        try {
                            thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(new File(attachmentFile.getUri().getPath()), size, cancelSignal);
                            thumbnailBitmap.getWidth();
                            thumbnailBitmap.getHeight();
                        } catch (IOException ex) {
                        }
                    } else {
                            thumbnailBitmap =  ThumbnailUtils.createVideoThumbnail(attachmentFile.getUri().getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            if (thumbnailBitmap != null) {
                                thumbnailBitmap.getWidth();
                                thumbnailBitmap.getHeight();
                            }
                    }
                    if(thumbnailBitmap != null){
                        bytes = FileUtils.bitmapToJpegBytes(thumbnailBitmap,100,true);
                    }

                    byte[] thumb =  bytes != null?  FileUtils.createThumbnail(bytes):new byte[0];
                    thumbnails.add(thumb);
                }
                else if(MimeTypes.isAudio(name) )
                {
                    // Audio gets a thumbnail only on API 29 and later. Below that, or when
                    // createAudioThumbnail throws, the entry is an empty array.
                    android.graphics.Bitmap thumbnailBitmap=null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Size size = new Size(250,333);
                        CancellationSignal cancelSignal = new CancellationSignal();
                        cancelSignal.setOnCancelListener(() -> { });
                        try {
                            thumbnailBitmap = ThumbnailUtils.createAudioThumbnail(new File(attachmentFile.getUri().getPath()), size, cancelSignal);
                            thumbnailBitmap.getWidth();
                            thumbnailBitmap.getHeight();
                        } catch (IOException ex) {
                            ex.getMessage();
                        }
                    }
                    byte[] thumb =  thumbnailBitmap!= null? FileUtils.createThumbnail(FileUtils.bitmapToJpegBytes(thumbnailBitmap,100,true)):new byte[0];
                    thumbnails.add(thumb);
                }
                else if(MimeTypes.isPdf(name)){
                   Uri file = attachmentFile.getUri();
                    byte[] emptyThumb = new  byte[0];
                    if(PdfiumLoader.loadNativeLibrary()) {
                        // try-with-resources closes the descriptor, and the inner finally closes
                        // the document even when opening or rendering the page throws.
                        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(file,"r")) {
                            PdfiumCore core  = new PdfiumCore(context);
                            PdfDocument pdf =  core.newDocument(fd);
                            try {
                            core.openPage(pdf,0);
                            int width =   core.getPageWidthPoint(pdf,0);
                            int height = core.getPageHeightPoint(pdf,0);
                            Bitmap bmp = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
                            core.renderPageBitmap(pdf,bmp,0,0,0,width,height);
                            if(bmp !=null)
                            {
                                final java.io.ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
                                bytes = stream1.toByteArray();
                                bmp.recycle();
                            }
                            } finally {
                                core.closeDocument(pdf);
                            }
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                            bytes = emptyThumb;
                        }
                    }
                    else {
                        bytes = emptyThumb;
                    }

                    if(bytes.length > 0){
                        byte[] thumb =  FileUtils. createThumbnail(bytes);
                        thumbnails.add(thumb);
                    }
                    else{
                        byte[] thumb = new  byte[0];
                        thumbnails.add(thumb);
                    }
                }
                else{
                    byte[] thumb = new  byte[0];
                    thumbnails.add(thumb);
                }
            }
            Objects.toString(this.pendingFiles);
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the manager even though it
     * reads none of its state.
     */
    public class LatestFirstComparator implements Comparator<Conversation> {
        @Override
        public int compare(Conversation a, Conversation b) {
            // Descending order by latest update (most recent first)
            return -Long.compare(a.lastUpdate, b.lastUpdate);
        }
    }
}
