/*
 * Drives, under Robolectric, the app's screens and background paths outside a running
 * conversation: each test starts real activities, fragments, services and workers, then checks the
 * test server's records, stored preferences and the shadowed system state. Before every test,
 * setUp makes Bob an online contact of Alice and grants the microphone, so signIn() leads to a
 * main screen where Bob can be picked. Two nested shadows replace single calls where a test needs
 * visible effects: one records the core's audio settings in a static list, the other makes the
 * camera return a real JPEG. A small content provider plays another app's files, and static
 * helpers open settings, enter PINs, open attachment viewers and build JobParameters by
 * reflection.
 */
package com.Privivel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.host.AppHost;
import com.Privivel.services.SafetynetForegroundService;
import com.Privivel.services.jobservices.LockScreenJobService;
import com.Privivel.services.jobservices.RemovedAppFromRecentService;
import com.Privivel.ui.AppLockActivity;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.DevelopActivity;
import com.Privivel.ui.FileBrowserActivity;
import com.Privivel.ui.ImportActivity;
import com.Privivel.ui.LauncherActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.ReceiveActivity;
import com.Privivel.ui.SettingsActivity;
import com.brisarex.acamera.ACamera;
import com.brisarex.amedia.AAudioDialog;
import com.brisarex.amedia.AImageDialog;
import com.brisarex.amedia.AVideoDialog;
import com.brisarex.tt.ShadowTeamTalkNativeI;
import com.brisarex.tt.StandInServer;
import com.brisarex.tt.TeamTalkManager;
import com.brisarex.tt.TeamTalkNativeI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.AppContext;
import unnamed.AuthStateHolder;
import unnamed.CallEventListener;
import unnamed.ConnectionCause;
import unnamed.ConnectionState;
import unnamed.ConnectionState2;
import unnamed.ConversationDetailsFragment;
import unnamed.DeregisterReason;
import unnamed.EventBus2;
import unnamed.FileUtils;
import unnamed.MessageSyncManager;
import unnamed.ModeManager;
import unnamed.NotificationSettingsFragment;
import unnamed.OptionsDialog;
import unnamed.PreferenceStore;
import unnamed.Preferences;
import unnamed.PushMessage;
import unnamed.ServiceCode;
import unnamed.SettingsFragment;
import unnamed.UserStatusDialogFragment;
import unnamed.WakelockManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, the develop screen, the file browser, sharing into the app, import, the camera, the
 * media viewers and the background work (reconnect worker, lock job, removed-from-recents
 * service, wakelocks, notifications, push messages, SafetyNet check).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest extends ScreenTest {

    /**
     * Runs before each test, so every test starts with Bob registered, Alice and Bob listed as
     * each other's contacts, and Bob shown online.
     */
    @Before
    public void setUp() {
        // The display name "Bob" is the label later tests pass to pickContact when they open a
        // conversation.
        server.addAccount(BOB, "bob-pass", "Bob");
        server.addContacts(ALICE, BOB);
        server.setOnline(BOB, true);
        // The application shadow grants RECORD_AUDIO, so microphone permission checks pass in
        // every test; the camera test grants CAMERA and storage itself.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    // ---------------------------------------------------------------------------------- settings

    @Test
    public void settingsFromTheMenuChangeStatusPinPagesThemeAndLogOut() throws Exception {
        // signIn() gives the main screen, and openSettings reaches settings through the overflow
        // menu, so the real navigation path is covered rather than a direct launch.
        SettingsActivity settings = openSettings(signIn());
        SettingsFragment page = settingsPage(settings);
        assertEquals("Online", page.findPreference("preference_account").getSummary().toString());

        page.findPreference("preference_account").performClick();
        idle();
        // The status dialog lives in a DialogFragment tagged with UserStatusDialogFragment's
        // simple class name, so it is found by that tag and its Dialog taken from it.
        Dialog status = ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(UserStatusDialogFragment.class.getSimpleName())).getDialog();
        // Choosing Away and confirming must reach both the server, which stores the presence
        // value, and the preference summary; the next two asserts check each.
        status.findViewById(R.id.statusAway).performClick();
        ((AlertDialog) status).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PresenceState.AwayPST.value, server.findAccount(ALICE).presence);
        assertEquals("Away", page.findPreference("preference_account").getSummary().toString());

        TwoStatePreference lockWithPin = page.findPreference("preference_allow_lock_with_pin");
        lockWithPin.performClick();
        idle();
        // Clicking the switch opens a PIN dialog instead of toggling at once, and that dialog is
        // the latest one shown.
        Dialog pin = ShadowDialog.getLatestDialog();
        // A mismatched pair, 123456 then 654321, leaves an error on the confirmation field and the
        // switch unchecked; the same dialog is then reused with a matching pair, which checks it.
        EditText confirmation = enterPin(pin, "123456", "654321");
        assertNotNull(confirmation.getError());
        assertFalse(lockWithPin.isChecked());
        enterPin(pin, "123456", "123456");
        assertTrue(lockWithPin.isChecked());
        // The accepted PIN is stored as bytes in PreferenceStore under the key Preferences.getKey
        // derives, and reads back as the same six digits.
        assertEquals("123456", new String(PreferenceStore.getInstance().read(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"))));

        // The notifications entry swaps the fragment in fragment_container and retitles the
        // screen; back must restore SettingsFragment rather than finish the activity.
        page.findPreference("preference_notifications").performClick();
        idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationSettingsFragment);
        assertEquals("Notifications", ((TextView) settings.findViewById(R.id.settingsTitle)).getText().toString());
        settings.onBackPressed();
        idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);

        // bigSwitchBtn2 changes the theme: the preference becomes 1 and the activity finishes and
        // is recreated, so every later step uses the new SettingsActivity that AppHost.run
        // returns, not the finished one.
        settings.findViewById(R.id.bigSwitchBtn2).performClick();
        Activity restarted = AppHost.run(settings, 3000);
        assertEquals(1, Preferences.getInt(app, "preference_theme", 0));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class, restarted.getClass());

        // Logout asks for confirmation first; btnPositive on the latest dialog confirms it.
        settingsPage((SettingsActivity) restarted).findPreference("preference_logout").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // After logout the next screen is LoginActivity, and PreferenceStore's iSizeRecID entry
        // reads back as zero bytes.
        assertEquals(LoginActivity.class, AppHost.run(restarted, 5000).getClass());
        assertEquals(0, PreferenceStore.getInstance().read("iSizeRecID").length);
    }

    /** The core as the stand-in plays it, and the audio settings the app gives it. */
    @Implements(TeamTalkNativeI.class)
    public static class CoreWithAudioSettings extends ShadowTeamTalkNativeI {
        /**
         * Static, so the shadow instance Robolectric creates and the test share one list; because
         * a static outlives one test, the test clears it before use.
         */
        static final List<String> audioSettings = new ArrayList<>();

        /**
         * Records each call as echoCanceller/micSensitivity, so true and 2 become "true/2", and
         * does nothing else in place of the core's own call.
         */
        @Implementation
        protected void setAudioSettings(boolean echoCanceller, int micSensitivity) {
            audioSettings.add(echoCanceller + "/" + micSensitivity);
        }
    }

    /** The chosen microphone sensitivity and echo canceller reach the core, not only the settings. */
    @Test
    @Config(shadows = CoreWithAudioSettings.class)
    public void micSensitivityAndEchoCancellerReachTheCore() throws Exception {
        // Cleared because the list is static and earlier tests in the same run could have left
        // entries in it.
        CoreWithAudioSettings.audioSettings.clear();
        SettingsActivity settings = openSettings(signIn());
        SettingsFragment page = settingsPage(settings);

        ListPreference sensitivity = page.findPreference("preference_mic_sensitivity");
        sensitivity.performClick();
        idle();
        // A ListPreference shows its choices through a dialog fragment under androidx.preference's
        // fixed dialog tag, so the AlertDialog is taken from that fragment.
        AlertDialog choices = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        // Position 2 is the third entry; the asserts show its value is "2", stored on the
        // preference and in shared preferences, where "1" would be read if nothing were saved.
        choices.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("2", sensitivity.getValue());
        assertEquals("2", Preferences.getString(settings, "preference_mic_sensitivity", "1"));
        // The core gets the echo canceller's current state, true here, with the new sensitivity 2,
        // so the last recorded call is "true/2".
        assertEquals("true/2", last(CoreWithAudioSettings.audioSettings));

        // Toggling the echo canceller sends a further call that keeps sensitivity 2, so the two
        // settings always reach the core together: "false/2".
        page.findPreference("preference_echo_canceller").performClick();
        assertEquals("false/2", last(CoreWithAudioSettings.audioSettings));
    }

    // ----------------------------------------------------------------------------- develop screen

    @Test
    public void developScreenShowsSampleTilesStartsTestCallsAndPlaysAPickedSound() throws Exception {
        // DevelopActivity needs no sign-in; setup() takes it through create, start and resume, so
        // its sample tiles are bound before the asserts.
        DevelopActivity develop = Robolectric.buildActivity(DevelopActivity.class).setup().get();
        // The first sample tile shows the monogram JS and the second the name John Example.
        assertEquals("JS", ((TextView) develop.findViewById(R.id.participant1).findViewById(R.id.monogram)).getText().toString());
        assertEquals("John Example", ((TextView) develop.findViewById(R.id.participant2).findViewById(R.id.name)).getText().toString());

        // The test-call button starts CallActivity with a CallDataDto under the extra "cddto",
        // whose state is incoming ringing.
        develop.findViewById(R.id.testIncommingCallBtn).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallDataDto ringing = call.getParcelableExtra("cddto");
        assertEquals(CallState.IncommingRinging, ringing.callState);

        // The sound's bytes do not matter: ShadowMediaPlayer is told this file's data source lasts
        // 3000 ms with no preparation delay, so 64 zero bytes still prepare and play.
        File sound = new File(app.getCacheDir(), "ring.mp3");
        Files.write(sound.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(sound)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        develop.findViewById(R.id.openSoundBtn).performClick();
        // The picker is started for a result with ACTION_GET_CONTENT; receiveResult then hands
        // back the file's URI as if the user had picked it.
        ShadowActivity.IntentForResult picker = shadowOf(develop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(develop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sound)));
        idle();
        // The picked path is shown and the activity's mediaPlayer is playing; the clear button
        // stops playback and empties the path.
        assertEquals(sound.getPath(), ((TextView) develop.findViewById(R.id.soundPath)).getText().toString());
        assertTrue(develop.mediaPlayer.isPlaying());

        develop.findViewById(R.id.clearBtn).performClick();
        assertFalse(develop.mediaPlayer.isPlaying());
        assertEquals("", ((TextView) develop.findViewById(R.id.soundPath)).getText().toString());
    }

    // ------------------------------------------------------------------------------ file browser

    @Test
    public void fileBrowserListsTheAttachmentsWithTheirSizesAndOpensOne() throws Exception {
        // One decodable JPEG and one 1536-byte clip go into the attachments directory before the
        // browser is created, so both appear among its rows.
        writeJpeg("photo.jpg");
        Files.write(attachment("clip.mp4").toPath(), new byte[1536]);
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        // find locates the ListView in the decor view; rows are built straight from the adapter,
        // so no layout pass is needed to read them.
        ListView list = find(browser.getWindow().getDecorView(), ListView.class);
        List<String> rows = new ArrayList<>();
        View photoRow = null;
        // Each row view comes from getView and is reduced to its text; the photo's row is kept for
        // the click below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row));
            if (text(row).startsWith("photo.jpg")) {
                photoRow = row;
            }
        }
        // 1536 bytes over 1024 gives 1.5, so the clip's row must read "clip.mp4 1.5 KB"; the whole
        // row list is the failure message.
        assertTrue(rows.toString(), rows.contains("clip.mp4 1.5 KB"));

        // The photo row's info view opens the image viewer, found afterwards under AImageDialog's
        // simple class name.
        photoRow.findViewById(R.id.messagebox_info).performClick();
        idle();
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag(AImageDialog.class.getSimpleName()));
    }

    // ----------------------------------------------------------------------- share into the app

    /** Another app's files, as its content provider names them. */
    public static class OtherAppFiles extends android.content.ContentProvider {
        /**
         * Returning true marks the provider ready; it keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        /**
         * Every URI reports the type text/plain.
         */
        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        /**
         * The provider is read-only: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFileSharedIntoTheAppIsSentToTheContactPicked() throws Exception {
        // Sign-in comes first because the shared file ends up on the main screen, from which the
        // contact is picked.
        signIn();
        Uri shared = Uri.parse("content://other.app.files/report.txt");
        // The name and the bytes come from two sources: the provider answers the display-name
        // query under authority other.app.files, while the resolver shadow supplies the stream for
        // the same URI.
        Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("shared report".getBytes()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared);

        // ReceiveActivity hands over to MainActivity, and the shared text is already saved in the
        // attachments directory under the provider's display name.
        Activity screen = AppHost.run(Robolectric.buildActivity(ReceiveActivity.class, send).setup().get(), 5000);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals("shared report", new String(Files.readAllBytes(attachment("report.txt").toPath())));

        // Picking Bob sends the pending file: Bob's last message on the server is from Alice with
        // the report as its first attachment, and no file stays pending.
        pickContact((MainActivity) screen, "Bob");
        StandInServer.Message sent = last(server.messagesOf(BOB));
        assertEquals(ALICE, sent.from);
        assertEquals("shared report", new String(sent.attachments.get(0).data));
        assertFalse(MessageSyncManager.getInstance().hasPendingFiles());
    }

    // ------------------------------------------------------------------------------------ import

    @Test
    public void importOffersNewMessagesOnlyWhileFileTransferIsPermitted() throws Exception {
        // With only the token file created and no session, the import screen shows
        // txtTokenNotExist and keeps the new-message import disabled.
        tokenFile().createNewFile();
        ImportActivity offline = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.txtTokenNotExist).getVisibility());
        assertFalse(offline.findViewById(R.id.btnImportNewMsg).isEnabled());

        Activity main = signIn();
        // After sign-in the screen is launched from the main screen with importsecuresafe set to
        // true; now the notice is gone and the button responds.
        Intent request = new Intent(main, ImportActivity.class).putExtra("importsecuresafe", true);
        ImportActivity online = Robolectric.buildActivity(ImportActivity.class, request).setup().get();
        assertEquals(View.GONE, online.findViewById(R.id.txtTokenNotExist).getVisibility());
        // The button finishes the screen with RESULT_OK and IMPORT_DATA_TYPE_KEY set to 0; the
        // default -1 would show if the extra were missing.
        online.findViewById(R.id.btnImportNewMsg).performClick();
        assertTrue(online.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        assertEquals(0, shadowOf(online).getResultIntent().getIntExtra("IMPORT_DATA_TYPE_KEY", -1));
    }

    // ------------------------------------------------------------------------------------ camera

    /** The device's camera, which takes a real picture (Robolectric's gives an empty one). */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        /**
         * Robolectric injects the real Camera this shadow stands behind, so the callback receives
         * the same object the app holds.
         */
        @RealObject
        Camera camera;

        /**
         * Compresses a 64 by 48 bitmap to JPEG at quality 90 and hands it at once, on the calling
         * thread, to the jpeg callback; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    @Test
    @Config(shadows = CameraWithPicture.class)
    public void aPictureFromTheCameraBecomesAnAttachmentOfTheConversation() throws Exception {
        MainActivity main = (MainActivity) signIn();
        // CAMERA and storage permissions are granted only here; setUp grants just the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera 0 as back facing with a 90 degree orientation, so ACamera has a back
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ConversationDetailsFragment chat = pickContact(main, "Bob");

        // The camera button starts ACamera for a result; the test builds that activity itself from
        // the same intent, since Robolectric records the start without launching it.
        chat.getView().findViewById(R.id.cameraBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ACamera.class.getName(), request.intent.getComponent().getClassName());
        final ACamera camera = Robolectric.buildActivity(ACamera.class, request.intent).setup().get();
        camera.findViewById(R.id.shootBtn).performClick();
        // The test waits for ACamera to be finishing instead of asserting right after the shot.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertNotNull(ACamera.lastFrame);

        // The picture travels through the static ACamera.lastFrame, not the result intent, so the
        // result is sent with null data, and the field is null once the main screen has taken the
        // frame.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertNull(ACamera.lastFrame);
        List<String> pending = MessageSyncManager.getInstance().pendingFiles;
        assertEquals(1, pending.size());
        // The single pending name must be image_ then digits then .jpg, such as image_1700.jpg,
        // the file it names must be non-empty, and one thumbnail goes with it.
        assertTrue(pending.get(0), pending.get(0).matches("image_\\d+\\.jpg"));
        assertTrue(attachment(pending.get(0)).length() > 0);
        assertEquals(1, MessageSyncManager.getInstance().pendingThumbnails.size());
    }

    // ----------------------------------------------------------------------------- media viewers

    @Test
    public void attachmentsOpenInTheViewerOfTheirType() throws Exception {
        // Only the photo must decode; the other four files are 256 zero bytes each.
        writeJpeg("photo.jpg");
        for (String name : new String[]{"clip.mp4", "voice.mp3", "broken.mp3", "notes.txt"}) {
            Files.write(attachment(name).toPath(), new byte[256]);
        }
        // voice.mp3 is declared playable with a 4000 ms duration, while broken.mp3 is set to throw
        // IOException with message unreadable, which the audio viewer must show.
        ShadowMediaPlayer.addMediaInfo(media("voice.mp3"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.addException(media("broken.mp3"), new IOException("unreadable"));
        FileBrowserActivity host = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();

        DialogFragment image = open(host, "photo.jpg", AImageDialog.class);
        ViewGroup actions = image.getView().findViewById(R.id.media_buttons_holder);
        // The image viewer carries two action buttons; the second shares the file with ACTION_SEND
        // and a URI under the com.privivel.fileprovider authority.
        assertEquals(2, actions.getChildCount());
        actions.getChildAt(1).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.privivel.fileprovider", share.getData().getAuthority());
        close(image);

        DialogFragment video = open(host, "clip.mp4", AVideoDialog.class);
        android.widget.VideoView videoView = video.getView().findViewById(R.id.media_video);
        // The video viewer hands its VideoView a URI that ends in /clip.mp4.
        assertTrue(shadowOf(videoView).getVideoURIString().endsWith("/clip.mp4"));
        close(video);

        // The cast to AAudioDialog reaches its mediaPlayer field, which is playing because the
        // shadow accepted that data source.
        AAudioDialog audio = (AAudioDialog) open(host, "voice.mp3", AAudioDialog.class);
        assertTrue(audio.mediaPlayer.isPlaying());
        close(audio);
        DialogFragment broken = open(host, "broken.mp3", AAudioDialog.class);
        // For broken.mp3 the error holder is visible and shows the exception's message,
        // unreadable.
        assertEquals(View.VISIBLE, broken.getView().findViewById(R.id.media_error_holder).getVisibility());
        assertEquals("unreadable", ((TextView) broken.getView().findViewById(R.id.media_error_message)).getText().toString());
        close(broken);

        // documents without a viewer get the options dialog
        FileUtils.openAttachment(host, host.getSupportFragmentManager(), "notes.txt", true);
        // The options dialog is a plain Dialog, so it is found as the latest dialog rather than by
        // fragment tag; its text must name the file.
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof OptionsDialog);
        assertTrue(options.isShowing());
        assertTrue(text(options.getWindow().getDecorView()).contains("notes.txt"));
    }

    // -------------------------------------------------------------------------------- background

    @Test
    public void aLostConnectionIsRestoredByTheReconnectWorker() throws Exception {
        signIn();
        // Calls the core's connection callback with eConnectionLostCS's ordinal, as the native
        // side would report a lost connection; the other arguments are zero or empty.
        TeamTalkManager.getInstance().core.onConnectionStateChangedCallback(ConnectionState.eConnectionLostCS.ordinal(), 0, "", 0, "");
        idle();
        // The loss moves the auth state to Disconnected and the login state to CONNECTING.
        assertEquals(AuthStateHolder.AuthState.Disconnected, AuthStateHolder.getInstance().state);
        assertEquals(ConnectionState2.CONNECTING, ModeManager.getInstance().loginState);

        // The retry is unique work named startRecon; its first entry stays ENQUEUED until the test
        // driver declares its constraints and initial delay met.
        WorkInfo reconnect = WorkManager.getInstance(app).getWorkInfosForUniqueWork("startRecon").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, reconnect.getState());
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        driver.setAllConstraintsMet(reconnect.getId());
        driver.setInitialDelayMet(reconnect.getId());
        // Once the worker has run it has SUCCEEDED, and the session is Logged and CONNECTED again.
        idle();
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(reconnect.getId()).get().getState());
        assertEquals(AuthStateHolder.AuthState.Logged, AuthStateHolder.getInstance().state);
        assertEquals(ConnectionState2.CONNECTED, ModeManager.getInstance().loginState);
    }

    @Test
    public void theCoreHoldsAWakelockUntilItReleasesIt() throws Exception {
        // Starting from the launcher sets up TeamTalkManager's core before the wakelock calls,
        // with 15000 given to AppHost.run as its limit.
        AppHost.run(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 15000);
        // Two acquisitions in a row: the lock stays held and the owner becomes the later service
        // code, ReceiveOffMsgService's.
        TeamTalkManager.getInstance().core.AcquireWakelock(ServiceCode.SendOffMsgService.code);
        TeamTalkManager.getInstance().core.AcquireWakelock(ServiceCode.ReceiveOffMsgService.code);
        // ShadowPowerManager returns the most recently created wake lock, which must be held after
        // both calls.
        android.os.PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(ServiceCode.ReceiveOffMsgService.code, WakelockManager.getInstance().owner);

        // Releasing with the ReleaseWakelock code frees the lock and sets owner to -100.
        TeamTalkManager.getInstance().core.ReleaseWakelock(ServiceCode.ReleaseWakelock.code);
        assertFalse(lock.isHeld());
        assertEquals(-100, WakelockManager.getInstance().owner);
    }

    @Test
    public void theLockJobLocksTheAppAfterTheBackgroundUnlessItWasRemovedFromRecents() throws Exception {
        Activity main = signIn();
        // Turns on lock with PIN through the same preference key the settings switch writes,
        // skipping the PIN dialog.
        Preferences.putBoolean(app, "preference_allow_lock_with_pin", true);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        EventBus2.getInstance().post(402, null);   // the app went to the background
        idle();
        // Going to the background schedules the lock job with a minimum latency of 5 * 60 * 1000 =
        // 300000 ms, five minutes, and Alice's account in its extras under "001".
        JobInfo job = jobs.getPendingJob(LockScreenJobService.JOB_ID);
        assertEquals(5 * 60 * 1000, job.getMinLatencyMillis());
        assertEquals(ALICE, job.getExtras().getString("001"));
        // The service runs by hand with parameters rebuilt from the pending JobInfo; onStartJob
        // returning false means its work is done within the call.
        LockScreenJobService service = Robolectric.buildService(LockScreenJobService.class).create().get();
        assertFalse(service.onStartJob(parametersOf(job)));
        // Coming back after the job ran brings up AppLockActivity; the app is locked and no lock
        // job stays pending.
        EventBus2.getInstance().post(401, null);   // and came back
        assertEquals(AppLockActivity.class, AppHost.run(main, 3000).getClass());
        assertTrue(AuthStateHolder.getInstance().isLocked());
        assertNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));

        // The next started service is RemovedAppFromRecentService; it is built from that intent
        // and given a start command so onTaskRemoved can be called as the system would after a
        // swipe from recents.
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(RemovedAppFromRecentService.class.getName(), watch.getComponent().getClassName());
        RemovedAppFromRecentService watcher = Robolectric.buildService(RemovedAppFromRecentService.class, watch).create().startCommand(0, 1).get();
        watcher.onTaskRemoved(watch);
        // After removal the auth state is complete and contacts are unsubscribed, and a later
        // background event schedules no lock job.
        assertTrue(AuthStateHolder.getInstance().isComplete());
        assertFalse(AppContext.getInstance().contactsSubscribed);
        EventBus2.getInstance().post(402, null);
        idle();
        assertNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
    }

    @Test
    public void newMessagesAreNotifiedAndTheNotificationOpensTheMessagesTab() throws Exception {
        Activity main = signIn();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages from Bob give one notification, tag tg_new_message and id 0, whose number
        // counts both and whose text uses the plural.
        server.sendMessage(BOB, ALICE, "one");
        server.sendMessage(BOB, ALICE, "two");
        idle();
        Notification shown = shadowOf(notifications).getNotification("tg_new_message", 0);
        assertEquals(2, shown.number);
        assertEquals("2 new messages", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending its content intent opens the main screen on the Messages tab and clears the
        // notification.
        shown.contentIntent.send();
        Activity screen = AppHost.run(main, 3000);
        assertEquals(0, notifications.getActiveNotifications().length);
        TabHost tabs = screen.findViewById(R.id.tab_host);
        assertEquals("Messages", tabs.getCurrentTabTag());
        // the tap is routed once: back from the background, the tab the user chose stays
        tabs.setCurrentTabByTag("Contacts");
        // Pausing and resuming through the instrumentation replays the lifecycle without a new
        // intent, so the tab chosen after the tap must survive.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertEquals("Contacts", tabs.getCurrentTabTag());

        // A third message after the tap starts a fresh count of one with singular text; its delete
        // intent, as on a swipe away, clears the notification.
        server.sendMessage(BOB, ALICE, "three");
        idle();
        shown = shadowOf(notifications).getNotification("tg_new_message", 0);
        assertEquals("1 new message", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.deleteIntent.send();
        idle();
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void pushMessagesAreParsedAndBadFieldsKeepTheirDefaults() {
        // Each key is a field the PushMessage constructor reads from the map; google.sent_time is
        // given as text and parsed into the long sentTime.
        Map<String, String> data = new HashMap<>();
        data.put("ServerAddress", "stand-in.server");
        data.put("collapse_key", "deregister");
        data.put("google.sent_time", "1700000000000");
        // Reason 3 maps to NEW_REGISTRATION_FROM_DIFFERENT_LOCATION, and the message arrives
        // Base64-encoded from UTF-8 bytes.
        data.put("DeregisterByServerReason", "3");
        data.put("DeregisterByServerReasonMessageBase64",
                Base64.encodeToString("Signed in elsewhere".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        PushMessage push = new PushMessage(data);
        assertEquals("stand-in.server", push.serverAddress);
        assertEquals("deregister", push.collapseKey);
        assertEquals(1700000000000L, push.sentTime);
        assertEquals(DeregisterReason.NEW_REGISTRATION_FROM_DIFFERENT_LOCATION, push.deregisterReason);
        assertEquals("Signed in elsewhere", push.deregisterMessage);

        // Second pass with bad values: a non-numeric time and reason, invalid Base64 and
        // notification type 99 fall back to 0, UNKNOWN, an empty string and UNKNOWN, without the
        // constructor throwing.
        data.put("google.sent_time", "yesterday");
        data.put("DeregisterByServerReason", "x");
        data.put("DeregisterByServerReasonMessageBase64", "*not base64*");
        data.put("NotificationType", "99");
        push = new PushMessage(data);
        assertEquals(0, push.sentTime);
        assertEquals(DeregisterReason.UNKNOWN, push.deregisterReason);
        assertEquals("", push.deregisterMessage);
        assertEquals(unnamed.NotificationType.UNKNOWN, push.notificationType);
    }

    /** The device check binds and starts its service, which reports the outcome of the harmful-apps check. */
    @Test
    public void theSafetyNetCheckStartsItsServiceAndReportsTheOutcome() throws Exception {
        // Collects the codes the bus delivers; final so the anonymous listener can add to it.
        final List<Integer> events = new ArrayList<>();
        CallEventListener listener = new CallEventListener() {
            @Override
            public void onEvent(int event, Bundle params) {
                events.add(event);
            }
        };
        // Registers the listener for five codes; the final asserts show which of them arrive, and
        // in what order.
        for (int event : new int[]{301, 302, 305, 306, 307}) {
            EventBus2.getInstance().register(listener, event, false);
        }
        // The service is created by hand and its binder registered for its ComponentName, so the
        // bind ModeManager makes is answered by this instance.
        SafetynetForegroundService service = Robolectric.buildService(SafetynetForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SafetynetForegroundService.class), service.onBind(null));

        // Hands ModeManager an attestation of empty byte arrays, a fixed endpoint and nonce and a
        // three-byte value, with cause PasswordWithAttest, which sets off the bind and start of
        // the service.
        ModeManager.getInstance().onAttestationReceived(new byte[0], new byte[0], new byte[0], new byte[0], "endpoint",
                "nonce", new byte[]{1, 2, 3}, ConnectionCause.PasswordWithAttest.value);
        idle();
        // 301 arrives first, the service is bound, and ModeManager's error callback is the one the
        // service now holds.
        assertEquals(301, (int) events.get(0));
        assertTrue(ModeManager.getInstance().serviceBound);
        assertEquals(ModeManager.getInstance().errorCallback, service.callback);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SafetynetForegroundService.class.getName(), started.getComponent().getClassName());

        // onStartCommand is called by hand with the recorded intent, and the test then waits until
        // at least three events have arrived.
        service.onStartCommand(started, 0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= 3;
            }
        });
        // no harmful apps on this device
        assertEquals("[301, 305, 306]", events.toString());
        // Of the five codes only 301, 305 and 306 arrive, in that order, and ModeManager's
        // harmful-apps list stays empty.
        assertTrue(ModeManager.getInstance().harmfulApps.isEmpty());
    }

    // ----------------------------------------------------------------------------------- helpers
    /** The main screen's overflow menu, item Settings. */
    static SettingsActivity openSettings(Activity main) throws Exception {
        // Opens the overflow popup; its content view is a ListView whose first row must read
        // Settings once every " | " is removed from the row's text.
        main.findViewById(R.id.navBarActionOverflow).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Settings", text(menu.getAdapter().getView(0, null, menu)).replace(" | ", ""));
        // Clicking position 0 starts SettingsActivity, which AppHost.run returns as the next
        // screen.
        menu.performItemClick(null, 0, 0);
        return (SettingsActivity) AppHost.run(main, 3000);
    }

    /**
     * Returns whatever fills fragment_container; the cast fails if a sub page such as
     * notifications is showing.
     */
    static SettingsFragment settingsPage(SettingsActivity settings) {
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Fills both PIN fields and confirms; the confirmation field is returned so callers can read
     * its error, and the dialog can be filled again after a mismatch.
     */
    static EditText enterPin(Dialog dialog, String pin, String again) {
        ((EditText) dialog.findViewById(R.id.txtImput1)).setText(pin);
        EditText confirmation = dialog.findViewById(R.id.txtImput2);
        confirmation.setText(again);
        dialog.findViewById(R.id.btnPositive).performClick();
        idle();
        return confirmation;
    }

    /** Opens a stored attachment as the app does and returns the viewer it shows. */
    static DialogFragment open(FileBrowserActivity host, String name, Class<? extends DialogFragment> viewer) {
        // Opens the attachment as the app does, then idles so the viewer fragment is committed
        // before the lookup by simple class name; the assert names the file when another viewer
        // appears.
        FileUtils.openAttachment(host, host.getSupportFragmentManager(), name, true);
        idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentByTag(viewer.getSimpleName());
        assertTrue(name, viewer.isInstance(shown));
        return (DialogFragment) shown;
    }

    /**
     * Dismisses and idles so the fragment is gone before the next viewer opens under a tag that
     * may be the same.
     */
    static void close(DialogFragment viewer) {
        viewer.dismiss();
        idle();
    }

    /**
     * Every file these tests create lives in the app's attachments directory.
     */
    File attachment(String name) {
        return new File(FileUtils.getAttachmentsDir(app), name);
    }

    /**
     * Builds the DataSource under which ShadowMediaPlayer keeps the media info and exceptions for
     * the file's URI.
     */
    DataSource media(String name) {
        return DataSource.toDataSource(app, Uri.fromFile(attachment(name)));
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90, so viewers get a decodable picture; try-with-resources
     * closes the stream.
     */
    void writeJpeg(String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(attachment(name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** What the system hands the job service when the job runs. */
    static JobParameters parametersOf(JobInfo job) throws Exception {
        // Builds JobParameters by reflection from its declared constructors, filling each argument
        // by type: the job's extras for PersistableBundle, the job id for int, false for boolean,
        // 0 for long, null for anything else.
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean hasExtras = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == PersistableBundle.class) {
                    args[i] = job.getExtras();
                    hasExtras = true;
                } else if (types[i] == int.class) {
                    // Every int parameter gets the job id, so a constructor with several int slots
                    // receives it in each.
                    args[i] = job.getId();
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == long.class) {
                    args[i] = 0L;
                }
            }
            // Only a constructor taking a PersistableBundle is used, so the service sees the
            // extras the scheduled job carries; setAccessible allows calling one that is not
            // public.
            if (hasExtras) {
                constructor.setAccessible(true);
                return (JobParameters) constructor.newInstance(args);
            }
        }
        // Reached only when no declared constructor takes a PersistableBundle.
        throw new IllegalStateException("no JobParameters constructor with extras");
    }
}
