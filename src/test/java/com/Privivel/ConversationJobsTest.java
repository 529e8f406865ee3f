/*
 * Robolectric tests that drive the signed-in MainActivity through a conversation screen against
 * `server`, then check both what the server recorded and what the screen shows. Each test signs
 * in, opens a contact's conversation with pickContact, acts through view clicks and idles the main
 * looper so that posted work has run before anything is asserted. The helpers at the bottom read
 * message rows as text, choose popup menu items, turn number pickers, and play out a file picked
 * in another app and handed back as an activity result. Attachment tests tap a row once to
 * download and, once the file exists in the attachments directory, tap again to open it.
 */
package com.Privivel;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Privivel.ui.MainActivity;
import com.brisarex.tt.StandInServer;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.barteksc.pdfviewer.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.ControlType;
import unnamed.ConversationDetailsFragment;
import unnamed.FileUtils;
import unnamed.MessageDetailFragment;
import unnamed.MessageExpirationDialog;
import unnamed.OptionsDialog;
import unnamed.UiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation (send, receive, read status, copy, forward, delete, detail, expiration) and its
 * attachments (gallery, files, audio, video; download and open; share out), with Bob and Carol on
 * the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest extends ScreenTest {

    @Before
    public void setUp() {
        bobAndCarolInAlicesContacts();
        // Registers the provider under the same authority that pick builds its content URIs with,
        // so the URIs handed back to the conversation name a known provider.
        Robolectric.setupContentProvider(OtherJobsTest.OtherAppFiles.class, "other.app.files");
    }

    // ------------------------------------------------------------------------------ conversation

    /** The message in the row is marked and its detail opened. */
    static MessageDetailFragment detailOf(MainActivity main, ConversationDetailsFragment chat, int index) {
        // The long click starts selection mode with this row marked; the info button opens the
        // detail of the marked message, so the two clicks must come in this order with an idle
        // between them.
        row(chat, index).performLongClick();
        idle();
        chat.getView().findViewById(R.id.infoBtn).performClick();
        idle();
        // The detail is looked up by its tag; if no detail was shown the lookup gives null, which
        // the cast lets through to the caller.
        return (MessageDetailFragment) main.getSupportFragmentManager().findFragmentByTag("detail");
    }

    @Test
    public void aConversationSendsReceivesForwardsDeletesAndExpiresMessages() throws Exception {
        MainActivity main = (MainActivity) signIn();
        ConversationDetailsFragment chat = pickContact(main, "Bob");
        send(chat, "Hello Bob");
        // The last message the server holds for BOB is the one just sent; sender and text are
        // joined with ">" so one assertion checks both.
        StandInServer.Message sent = last(server.messagesOf(BOB));
        assertEquals(ALICE + ">Hello Bob", sent.from + ">" + sent.text);
        // the double check shows faint until Bob has read the message
        assertEquals(102, ((ImageView) row(chat, 0).findViewById(R.id.isReaded)).getImageAlpha());
        // Until now the read mark is drawn at alpha 102 of 255; once the server marks BOB's
        // messages read, the idle lets that update reach the row, which is then drawn fully
        // opaque.
        server.readAll(BOB);
        idle();
        assertEquals(255, ((ImageView) row(chat, 0).findViewById(R.id.isReaded)).getImageAlpha());

        server.sendMessage(BOB, ALICE, "Hi Alice");
        aMomentLater();
        assertEquals("[Hello Bob, Hi Alice]", messages(chat).toString());
        // Each poll lays the rows out again, and the wait ends once the server records a read
        // value above zero for ALICE on the received message.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows(chat);
                return last(server.messagesOf(ALICE)).read.get(ALICE) > 0;
            }
        });
        assertTrue(last(server.messagesOf(ALICE)).read.get(ALICE) > 0);

        // Row 1 is the received message, since the sent one came first; the pattern expects its
        // text, then "Read", then "No expiration", with the parts separated by " | ".
        MessageDetailFragment detail = detailOf(main, chat, 1);
        assertTrue(text(detail.getView()), text(detail.getView()).matches(".*Hi Alice.*\\| Read \\|.*No expiration.*"));
        detail.dismiss();
        // Ends the selection left open by detailOf, so that the long click below marks only row 0
        // before deleting.
        chat.getView().findViewById(R.id.closeSelectionBtn).performClick();
        row(chat, 0).performLongClick();
        idle();
        chat.getView().findViewById(R.id.deleteBtn).performClick();
        idle();
        // The delete is recorded as being for ALICE only: the server still holds the message, with
        // ALICE in its deletedFor set.
        assertTrue(sent.deletedFor.contains(ALICE));
        assertEquals("[Hi Alice]", messages(chat).toString());

        // Opens the expiration popup; the choice applies to the next message only, as the 30 and 0
        // expiries of the two sends below show.
        chat.getView().findViewById(R.id.expirationBtn).performClick();
        idle();
        choose("30 seconds");
        send(chat, "Soon gone");
        send(chat, "Here to stay");
        List<StandInServer.Message> held = server.messagesOf(BOB);
        assertEquals(30, held.get(held.size() - 2).expiry);
        assertEquals(0, last(held).expiry);
        // Moves the main looper's clock 31 seconds, one past the 30-second lifespan, so the expiry
        // of "Soon gone" has run; its row then shows the expired text while the rows on either
        // side keep theirs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("[Hi Alice, This message has expired., Here to stay]", messages(chat).toString());

        row(chat, 0).performLongClick();
        idle();
        // Forwarding the marked "Hi Alice" leads to the contact chooser; picking the second
        // contact sends the message there and opens that conversation.
        chat.getView().findViewById(R.id.forwardBtn).performClick();
        idle();
        ConversationDetailsFragment toCarol = pickContact(main, "Carol");
        assertEquals("Hi Alice", last(server.messagesOf(CAROL)).text);
        assertEquals("[Hi Alice]", messages(toCarol).toString());
        aMomentLater();
        // After the moment, the first conversation's fragment is no longer added.
        assertFalse("Bob's conversation gives way to Carol's", chat.isAdded());

        // a text left in the input is there to send when the conversation opens again
        ((EditText) toCarol.getView().findViewById(R.id.messageInput)).setText("See you");
        // Closes the conversation, then the messages tab (found by messagesTabIndex) lists the
        // conversations, and tapping the second contact's row opens it again.
        toCarol.getView().findViewById(R.id.closeBtn).performClick();
        idle();
        ((TabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildAt(main.messagesTabIndex).performClick();
        idle();
        row(main.findViewById(R.id.frameMessages), R.id.recyclerView, "Carol").performClick();
        idle();
        toCarol = (ConversationDetailsFragment) fragmentOf(main, ConversationDetailsFragment.class);
        assertEquals("See you", text(toCarol.getView(), R.id.messageInput));
        // The send button is visible because the input holds the restored text; tapping it sends
        // that text to the second contact.
        assertEquals(View.VISIBLE, toCarol.getView().findViewById(R.id.sendBtn).getVisibility());
        toCarol.getView().findViewById(R.id.sendBtn).performClick();
        idle();
        assertEquals("See you", last(server.messagesOf(CAROL)).text);
    }

    /** The server's options begin with "N", which has no unit. */
    @Test
    public void aCustomExpirationOffersTheUnitsBetweenTheShortestAndLongestOption() throws Exception {
        // The lifespan options run from 30s to 1W, so the custom dialog offers five units from
        // seconds to weeks, each shown with 30.
        server.findAccount(ALICE).features.put(ControlType.LifespanValuesPermitted, "N,30s,1h,1W,C");
        MainActivity main = (MainActivity) signIn();
        ConversationDetailsFragment chat = pickContact(main, "Bob");
        chat.getView().findViewById(R.id.expirationBtn).performClick();
        idle();
        choose("Custom");
        // The latest dialog is the custom expiration dialog; its two pickers are fields read
        // directly.
        MessageExpirationDialog custom = (MessageExpirationDialog) ShadowDialog.getLatestDialog();
        assertEquals("[30 seconds, 30 minutes, 30 hours, 30 days, 30 weeks]",
                java.util.Arrays.toString(custom.typePicker.getDisplayedValues()));
        // With seconds as the unit, the smallest value is 30, matching the shortest option 30s.
        assertEquals(30, custom.valuePicker.getMinValue());
        // Turning the type picker to 3 selects hours, as the 1 to 24 value range here and the 5 ×
        // 3600 expiry below show.
        turn(custom.typePicker, 3);
        assertEquals(1, custom.valuePicker.getMinValue());
        assertEquals(24, custom.valuePicker.getMaxValue());
        turn(custom.valuePicker, 5);
        custom.findViewById(R.id.btnPositive).performClick();
        idle();

        send(chat, "Five hours");
        StandInServer.Message fiveHours = last(server.messagesOf(BOB));
        // 5 × 3600 = 18000 seconds: the value 5 turned with hours as the unit.
        assertEquals(5 * 3600, fiveHours.expiry);
        // its detail shows the moment it expires
        MessageDetailFragment detail = detailOf(main, chat, 0);
        // The sent time and the expiry are both in seconds; their sum is multiplied by 1000 to
        // give the milliseconds the formatter takes, and the detail must show exactly that moment.
        assertEquals(UiHelper.getRelativeDateTimeWithToday(app, (fiveHours.sent + 5 * 3600) * 1000),
                text(detail.getView(), R.id.expirationValue));
    }

    @Test
    public void copyingPutsTheMarkedMessagesOnTheClipboardUnderTheAppsName() throws Exception {
        MainActivity main = (MainActivity) signIn();
        server.sendMessage(BOB, ALICE, "first");
        server.sendMessage(BOB, ALICE, "second");
        server.sendMessage(BOB, ALICE, "third");
        ConversationDetailsFragment chat = pickContact(main, "Bob");
        // The long click starts the selection with row 0, and a plain click during selection adds
        // row 2, so "second" stays out of the copy.
        row(chat, 0).performLongClick();
        idle();
        row(chat, 2).performClick();
        idle();
        chat.getView().findViewById(R.id.clipboardCopyBtn).performClick();
        idle();

        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The clip carries the app's name as its label, and the two marked texts are joined with
        // one blank line between them.
        assertEquals("Privivel", clip.getDescription().getLabel().toString());
        assertEquals("first\n\nthird", clip.getItemAt(0).getText().toString());
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------------------- attachments

    @Test
    public void attachmentsArePickedSentDownloadedOpenedAndSharedOut() throws Exception {
        // The permission is granted before the video option is used, which then starts the capture
        // request checked below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) signIn();
        ConversationDetailsFragment chat = pickContact(main, "Bob");
        // Audio and files reach the other app wrapped in a chooser, so their request is the inner
        // Intent under EXTRA_INTENT; video and gallery start their request directly.
        Intent audio = pick(main, chat, R.id.attachAudioLayout, "voice.mp3", new byte[64]);
        assertEquals("audio/*", ((Intent) audio.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Intent video = pick(main, chat, R.id.attachVideoLayout, "clip.mp4", new byte[64]);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        Intent gallery = pick(main, chat, R.id.attachGaleryLayout, "photo.jpg", jpeg());
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Intent files = pick(main, chat, R.id.attachFilesLayout, "notes.txt", "my notes".getBytes());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) files.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        List<String> held = new ArrayList<>();
        // Each message sent to BOB carries one attachment, in the order picked, so the first
        // attachment's name is read from each.
        for (StandInServer.Message message : server.messagesOf(BOB)) {
            held.add(message.attachments.get(0).name);
        }
        assertEquals("[voice.mp3, clip.mp4, photo.jpg, notes.txt]", held.toString());
        assertEquals("my notes", new String(last(server.messagesOf(BOB)).attachments.get(0).data));
        // One row per attachment sent; the received file below therefore lands at index 4.
        assertEquals(4, rows(chat).size());

        server.sendFile(BOB, ALICE, "report.txt", "Bob's report".getBytes());
        idle();
        // The first tap downloads the file, and the wait ends once it is in the attachments
        // directory.
        row(chat, 4).findViewById(R.id.thumbnailDefault).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attachment("report.txt").exists();
            }
        });
        assertEquals("Bob's report", new String(java.nio.file.Files.readAllBytes(attachment("report.txt").toPath())));
        // A second tap on a downloaded non-media file shows the options dialog with its name and
        // three actions instead of downloading again.
        row(chat, 4).findViewById(R.id.thumbnailDefault).performClick();
        idle();
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        assertEquals("report.txt | Open | Share | Send to Privivel Safe", text(options.getWindow().getDecorView()));
        tap(options.getWindow().getDecorView(), "Share");
        // Share starts ACTION_SEND; the type follows the ".txt" name and the data URI ends with
        // the file's name.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getData().toString(), share.getData().toString().endsWith("/report.txt"));

        // a cell the list reuses for a live attachment after an expired one shows all its parts again
        StandInServer.Message gone = server.sendFile(BOB, ALICE, "gone.txt", "lost".getBytes());
        StandInServer.Message expiring = server.sendFile(BOB, ALICE, "short.txt", "soon gone".getBytes());
        server.attachments.remove(gone.attachments.get(0).id);
        server.expire(expiring.id);
        idle();
        // The tap tries the download of "gone.txt", which fails and leaves the failed mark on that
        // row.
        row(chat, 5).findViewById(R.id.thumbnailDefault).performClick();
        idle();
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter cells = list.getAdapter();
        // One holder is made for row 6's view type, bound first to the expired row and then
        // rebound to row 5, the way the list reuses a cell; the assertions check that the parts
        // the expired binding hid are shown again.
        RecyclerView.ViewHolder cell = cells.createViewHolder(list, cells.getItemViewType(6));
        cells.bindViewHolder(cell, 6);
        assertEquals("This message has expired.", text(cell.itemView));
        cells.bindViewHolder(cell, 5);
        // "gone" without its extension, the type twice, "4 B" for the four bytes of "lost", and
        // the time.
        assertTrue(text(cell.itemView), text(cell.itemView).matches("gone \\| TXT \\| TXT \\| 4 B \\| \\d\\d:\\d\\d"));
        ImageView button = cell.itemView.findViewById(R.id.attachmentActionImg);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.ic_button_attachment_failed, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutFileTransferOnlyMediaDownloadAndOfflineNothingIsDeleted() throws Exception {
        // Without this feature the attach and camera buttons are gone and a document row only
        // shows a toast, while the photo row still downloads and opens.
        server.findAccount(ALICE).features.remove(ControlType.OffMsgFileTransferPermitted);
        MainActivity main = (MainActivity) signIn();
        server.sendFile(BOB, ALICE, "report.txt", "Bob's report".getBytes());
        server.sendFile(BOB, ALICE, "photo.jpg", jpeg());
        ConversationDetailsFragment chat = pickContact(main, "Bob");
        assertEquals(View.GONE, chat.getView().findViewById(R.id.addAttachmentBtn).getVisibility());
        assertEquals(View.GONE, chat.getView().findViewById(R.id.cameraBtn).getVisibility());
        row(chat, 0).findViewById(R.id.thumbnailDefault).performClick();
        idle();
        assertEquals(string(R.string.Message_NotPossibleShareDocuments), ShadowToast.getTextOfLatestToast());
        assertFalse(attachment("report.txt").exists());
        openAttachment(main, chat, 1, "photo.jpg", "AImageDialog").dismiss();

        // With no active network the app counts as offline; the delete then shows the
        // no-connection dialog, the server records no deletion, and the selection controls stay so
        // the marking is kept.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(chat, 0).performLongClick();
        idle();
        chat.getView().findViewById(R.id.deleteBtn).performClick();
        assertEquals(string(R.string.Connection_NoInternetConnection), latestDialog().titleView.getText().toString());
        assertTrue(server.messagesOf(ALICE).get(0).deletedFor.isEmpty());
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.selectionControlsHolder).getVisibility());
    }

    /** The picture is ready once the viewer's window has been drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theImageViewerShowsAReceivedPictureOrWhyItCannot() throws Exception {
        // Native graphics mode lets the viewer decode the 40 × 30 JPEG for real and fail on bytes
        // that are not a picture.
        MainActivity main = (MainActivity) signIn();
        server.sendFile(BOB, ALICE, "photo.jpg", jpeg());
        server.sendFile(BOB, ALICE, "broken.jpg", "not a picture".getBytes());
        ConversationDetailsFragment chat = pickContact(main, "Bob");

        DialogFragment viewer = openAttachment(main, chat, 0, "photo.jpg", "AImageDialog");
        SubsamplingScaleImageView picture = viewer.getView().findViewById(R.id.media_image);
        // The picture loads off the main thread, so the test waits until it is ready before
        // checking its source size.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.isReady();
            }
        });
        assertTrue(picture.isReady());
        assertTrue(picture.isImageLoaded());
        assertEquals("40x30", picture.getSWidth() + "x" + picture.getSHeight());
        viewer.dismiss();

        viewer = openAttachment(main, chat, 1, "broken.jpg", "AImageDialog");
        View error = viewer.getView().findViewById(R.id.media_error_holder);
        // The broken file's failure also arrives later, shown by the error holder becoming
        // visible.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /** Native graphics, to read what the pages look like. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPdfAttachmentOpensInThePdfViewerWithItsPagesAndASentOneGetsItsFirstPageAsThumbnail() throws Exception {
        MainActivity main = (MainActivity) signIn();
        server.sendFile(BOB, ALICE, "plan.pdf", pdf());
        ConversationDetailsFragment chat = pickContact(main, "Bob");

        DialogFragment viewer = openAttachment(main, chat, 0, "plan.pdf", "ADocumentDialog");
        PDFView pages = viewer.getView().findViewById(R.id.media_pdf_view);
        // Draws the viewer into a bitmap so its pixels can be read.
        Bitmap shown = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(shown));
        // the page, 200 x 100 points with its upper half black, fits the width and sits in the middle
        int middle = pages.getHeight() / 2;
        // The page is twice as wide as tall, so fitted to the width its height is half the view
        // width; for example a 400 × 800 view shows it 200 high, from 300 to 500, and the samples
        // at 350, 450 and 200 fall in the black half, the white half and the background.
        int pageHeight = pages.getWidth() / 2;
        assertEquals(0xFF000000, shown.getPixel(pages.getWidth() / 2, middle - pageHeight / 4));
        assertEquals(0xFFFFFFFF, shown.getPixel(pages.getWidth() / 2, middle + pageHeight / 4));
        // One page height above the middle lies outside the page, so it must match the background
        // at the corner.
        assertEquals(shown.getPixel(0, 0), shown.getPixel(pages.getWidth() / 2, middle - pageHeight));
        viewer.dismiss();

        // Sending the same PDF from the files option makes a thumbnail of its first page, stored
        // with the attachment on the server.
        pick(main, chat, R.id.attachFilesLayout, "copy.pdf", pdf());
        byte[] thumbnail = last(server.messagesOf(BOB)).attachments.get(0).thumbnail;
        Bitmap first = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
        // Integer division: a thumbnail of a 200 × 100 page gives 2.
        assertEquals(2, first.getWidth() / first.getHeight());
        // Thresholds rather than exact colours, since the thumbnail is scaled and encoded; the
        // upper quarter must be dark and the lower quarter light.
        assertTrue(Color.red(first.getPixel(first.getWidth() / 2, first.getHeight() / 4)) < 32);
        assertTrue(Color.red(first.getPixel(first.getWidth() / 2, first.getHeight() * 3 / 4)) > 224);
    }

    // ----------------------------------------------------------------------------------- helpers

    static void send(ConversationDetailsFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.messageInput)).setText(text);
        chat.getView().findViewById(R.id.sendBtn).performClick();
        idle();
    }

    /** The conversation's rows, laid out on a phone-sized screen. */
    static List<View> rows(ConversationDetailsFragment chat) {
        return rows(chat.getView(), R.id.recyclerView);
    }

    static View row(ConversationDetailsFragment chat, int index) {
        return rows(chat).get(index);
    }

    /** The text of each message row (without its time). */
    static List<String> messages(ConversationDetailsFragment chat) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chat)) {
            // Strips the trailing " | hh:mm" that each row's text ends with, so expected lists
            // need no times.
            texts.add(text(row).replaceAll(" \\| \\d\\d:\\d\\d$", ""));
        }
        return texts;
    }

    /** The item of the popup menu shown last whose text starts so. */
    static void choose(String item) {
        // The menu is the content of the latest popup window; each item's view is built from the
        // adapter only to read its text.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text(menu.getAdapter().getView(i, null, menu)).startsWith(item)) {
                // Position and id are both the index; the first item whose text starts with the
                // given words is chosen, and a missing item fails the test.
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** A tap on the view that shows this text. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view may show the text, or the match is ambiguous; performClick must return
        // true, meaning a listener took the tap.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(found.get(0).performClick());
        idle();
    }

    /** The user turns a number picker to a value. */
    static void turn(NumberPicker picker, int value) {
        // The private setValueInternal with true notifies the picker's change listener as a user's
        // turn would, whereas setValue does not, so the dialog updates its other picker.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * The attachment button, one option of its dialog, and a file picked in the app the option
     * starts; the conversation comes back and sends it. Returns the request the option made.
     */
    Intent pick(MainActivity main, ConversationDetailsFragment chat, int option, String name, byte[] data) {
        // The attachment dialog must be open before the option's view can be found in it and
        // clicked.
        chat.getView().findViewById(R.id.addAttachmentBtn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // The option starts another app for a result; its request is kept so the result can be
        // sent back against it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://other.app.files/" + name);
        // The picked URI is given the bytes, so reading it through the content resolver yields
        // them.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(data));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The activity is paused and stopped as if the other app had come to the front, the result
        // is delivered while it is stopped, and it is then restarted and resumed; onPostResume is
        // protected, so it is called by reflection, and the idle lets the conversation send the
        // file.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        idle();
        return request.intent;
    }

    /** Downloads a received attachment with a tap on its row, then opens it with another. */
    DialogFragment openAttachment(MainActivity main, ConversationDetailsFragment chat, int row, String name, String viewer) throws Exception {
        // The first tap starts the download; only once the file exists does the second tap open
        // the viewer found under the given tag.
        row(chat, row).findViewById(R.id.thumbnailDefault).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attachment(name).exists();
            }
        });
        row(chat, row).findViewById(R.id.thumbnailDefault).performClick();
        idle();
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(viewer);
        assertNotNull(name + " opens no " + viewer, shown);
        return shown;
    }

    File attachment(String name) {
        return new File(FileUtils.getAttachmentsDir(app), name);
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 × 30 bitmap encoded at quality 90; the image viewer test checks those
        // dimensions.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A one-page PDF, 200 x 100 points, its upper half black. */
    static byte[] pdf() throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // PDFBox measures y from the bottom of the page, so a rectangle from y 50, 50
                // high, covers the upper half, filled in the default black.
                content.addRect(0, 50, 200, 50);
                content.fill();
            }
            // The content stream is closed by its try block before the save, so the drawing is
            // written into the page; the document is closed after its bytes are taken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
