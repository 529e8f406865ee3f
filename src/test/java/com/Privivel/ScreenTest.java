/*
 * Shared base for Robolectric tests that drive the app through its screens against a
 * StandInServer. Before each test, the server is reset, ALICE's account is added, and lifecycle
 * callbacks start tracking which activities are started. Helpers fall into groups: running the app
 * (AppHost.run follows the screens it opens), user actions (clicks, keypad, typing), reading what
 * screens show, signing in, the PIN lock and its scheduled job, and opening a conversation.
 * Instance helpers need the server and app fields set by the @Before method, so they are only
 * usable inside a test.
 */
package com.Privivel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Privivel.host.AppHost;
import com.Privivel.services.jobservices.LockScreenJobService;
import com.Privivel.ui.AppLockActivity;
import com.Privivel.ui.AuthorizationActivity;
import com.Privivel.ui.LauncherActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.components.GeneralButton;
import com.Privivel.ui.components.InputTextView;
import com.brisarex.tt.StandInServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import unnamed.ConversationClickHandler;
import unnamed.ConversationDetailsFragment;
import unnamed.PreferenceStore;
import unnamed.Preferences;
import unnamed.TextInputDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app driven as a user drives it: from the launcher through its screens, with the stand-in
 * server on the other side holding Alice's account. What the job tests share.
 */
public abstract class ScreenTest {

    /**
     * Account addresses used by the sign-in and contact helpers.
     */
    static final String ALICE = "alice@stand-in.server";
    static final String BOB = "bob@stand-in.server";
    static final String CAROL = "carol@stand-in.server";
    /**
     * PIN that pinLockOn stores, to be entered again on the lock screen's keypad.
     */
    static final String PIN = "123456";

    StandInServer server;
    Application app;
    /**
     * The app's activities between onStart and onStop (AppHost leaves the screens it moves away
     * from started), so that the whole app can be sent to the background.
     */
    final LinkedHashSet<Activity> started = new LinkedHashSet<>();

    @Before
    public void aliceOnTheServer() {
        // reset is called before get, so the server returned below is the one ALICE's account is
        // added to.
        StandInServer.reset();
        server = StandInServer.get();
        server.addAccount(ALICE, "alice-pass", "Alice");
        app = RuntimeEnvironment.getApplication();
        // A new callback is registered in each test. Start and stop keep started in step, which
        // toBackground relies on.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) { started.add(activity); }
            @Override public void onActivityStopped(Activity activity) { started.remove(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    // ------------------------------------------------------------------------------ the app runs

    static Activity launch() throws Exception {
        // setup() takes the launcher through create, start and resume before AppHost.run follows
        // where it leads.
        return AppHost.run(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 15000);
    }

    /** Lets the app run and follows the screens it opens; returns the one it settles on. */
    static Activity run(Activity screen) throws Exception {
        return AppHost.run(screen, 15000);
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock move on, for what the screen does a moment later (a PIN is checked 200 ms after its last digit). */
    static void aMomentLater() {
        // 500 ms covers the 200 ms PIN check with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the main thread run until the condition holds (work on other threads ends it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because the awaited work runs on real threads that the
        // looper clock does not drive. On timeout the method returns without failing, so callers
        // must assert the condition themselves.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            idle();
            // The pause gives background threads time to post their results before the next idle.
            Thread.sleep(20);
        }
        // A last idle runs whatever the satisfied condition's work posted.
        idle();
    }

    // --------------------------------------------------------------------------- what users do

    /** A user's click on a view the screen binds (the inner button of a GeneralButton). */
    static void click(View root, int id) {
        View view = root.findViewById(id);
        // The click listener sits on the inner button, so clicking the GeneralButton itself would
        // reach no handler.
        if (view instanceof GeneralButton) {
            view = ((GeneralButton) view).button;
        }
        // performClick returns false when no listener is attached, which turns a missing handler
        // into a test failure.
        assertTrue("nothing handles a click on " + view, view.performClick());
    }

    static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    static void keypad(View root, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : digits.toCharArray()) {
            // digit - '0' maps each character to its key, so "123456" presses btn1 to btn6; a
            // non-digit character indexes outside keys and throws.
            click(root, keys[digit - '0']);
        }
    }

    static InputTextView input(View root, int id) {
        return (InputTextView) root.findViewById(id);
    }

    static void type(Activity screen, int id, String text) {
        input(screen.getWindow().getDecorView(), id).setText(text);
    }

    // ------------------------------------------------------------------------ what screens show

    static String errorOf(View root, int id) {
        // The InputTextView's own error view, not the text it holds.
        return input(root, id).errorView.getText().toString();
    }

    static String errorOf(Activity screen, int id) {
        return errorOf(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible, non-empty texts of a view and its children, joined by " | ". */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        String all = out.toString();
        // Drops the trailing separator: "Bob | Online | " becomes "Bob | Online", and an empty
        // result stays empty.
        return all.endsWith(" | ") ? all.substring(0, all.length() - 3) : all;
    }

    static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The texts a screen shows. */
    static String visibleText(Activity screen) {
        return text(screen.getWindow().getDecorView());
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first pre-order search: the view itself is tested first, then each child subtree
        // in order. Returns the first match, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    static List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Measuring and laying out at exactly 1080 × 1920 makes the RecyclerView create its rows;
        // only rows that fit in that area are its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of a list's rows, one " / " between rows. */
    static String list(View root, int listId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) {
            texts.add(text(row));
        }
        // Two rows reading "Bob | Online" and "Carol" give "Bob | Online / Carol".
        return String.join(" / ", texts);
    }

    static View row(View root, int listId, String name) {
        for (View row : rows(root, listId)) {
            // Substring match on the row's joined text; the first row containing name wins.
            if (text(row).contains(name)) {
                return row;
            }
        }
        // The failure message lists every row, to show what was there instead.
        throw new AssertionError("no " + name + " in " + list(root, listId));
    }

    static TextInputDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails both when the newest dialog is of another type and when it has already been
        // dismissed.
        assertTrue("no dialog is shown", dialog instanceof TextInputDialog && dialog.isShowing());
        return (TextInputDialog) dialog;
    }

    static Fragment fragmentOf(Activity screen, Class<? extends Fragment> type) {
        // Throws ClassCastException for a screen that is not a FragmentActivity; returns null when
        // no attached fragment has the type.
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    static <T> T last(List<T> list) {
        assertFalse("empty", list.isEmpty());
        return list.get(list.size() - 1);
    }

    String string(int id, Object... args) {
        return app.getString(id, args);
    }

    // ----------------------------------------------------------------------------------- sign-in

    static File tokenFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "privivel.tkn");
    }

    /** The login screen with a token on the device (the core then reports it ready). */
    Activity loginScreen() throws Exception {
        // createNewFile leaves an existing file alone, so calling this twice is harmless.
        tokenFile().createNewFile();
        Activity screen = launch();
        assertEquals(LoginActivity.class, screen.getClass());
        return screen;
    }

    Activity connect(Activity loginScreen, String user, String serverAddress) throws Exception {
        type(loginScreen, R.id.user, user);
        type(loginScreen, R.id.server, serverAddress);
        click(loginScreen, R.id.connectBtn);
        // Returns whichever screen the app settles on; signIn and authorize check which one it is.
        return run(loginScreen);
    }

    Activity authorize(Activity authorizationScreen, String password) throws Exception {
        // Checked first, so a login that went elsewhere fails here rather than on a missing view.
        assertEquals(AuthorizationActivity.class, authorizationScreen.getClass());
        type(authorizationScreen, R.id.password, password);
        click(authorizationScreen, R.id.connectBtn);
        return run(authorizationScreen);
    }

    /** Bob, online, and Carol on the server, in Alice's contacts. */
    void bobAndCarolInAlicesContacts() {
        // Both accounts must exist before addContacts refers to them.
        server.addAccount(BOB, "bob-pass", "Bob");
        server.addAccount(CAROL, "carol-pass", "Carol");
        server.addContacts(ALICE, BOB, CAROL);
        server.setOnline(BOB, true);
    }

    /** Alice signs in through the login and authorization screens. */
    Activity signIn(Activity loginScreen) throws Exception {
        // User name and server are typed into separate fields.
        Activity screen = authorize(connect(loginScreen, "alice", "stand-in.server"), "alice-pass");
        assertEquals(MainActivity.class, screen.getClass());
        return screen;
    }

    Activity signIn() throws Exception {
        return signIn(loginScreen());
    }

    // -------------------------------------------------------------------------------- app lock

    /** The PIN lock as the settings screen leaves it once a PIN is set. */
    void pinLockOn() {
        // The PIN's bytes are written under the key Preferences.getKey gives, next to the two
        // settings that enable the lock.
        PreferenceStore.getInstance().write(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"), PIN.getBytes());
        Preferences.putBoolean(app, "preference_allow_lock_with_pin", true);
        Preferences.putString(app, "preference_timeToLock", "5");
    }

    /** The user leaves the app: every screen of it stops and saves its state. */
    void toBackground() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Iterates over a copy: callActivityOnStop fires onActivityStopped, which removes the
        // activity from started, and iterating the live set would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(started)) {
            // Pause, stop, then save state, in the order the system uses when an app leaves the
            // screen.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnSaveInstanceState(activity, new Bundle());
        }
        idle();
    }

    /** The user returns to the screen left last. */
    Activity toForeground(Activity screen) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Restart, start, resume, in the order the system uses for a stopped activity; run then
        // follows any screen the app opens on return.
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        return run(screen);
    }

    JobScheduler jobScheduler() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** The system runs the pending lock job once its time has come. */
    void lockJobRuns() {
        // Looks the job up by its id and checks it targets LockScreenJobService, so a job
        // scheduled for another service fails here.
        JobInfo job = shadowOf(jobScheduler()).getPendingJob(LockScreenJobService.JOB_ID);
        assertNotNull("no lock job is scheduled", job);
        assertEquals(LockScreenJobService.class.getName(), job.getService().getClassName());
        // The service's onStartJob is called at once, without waiting for the job's delay; that is
        // what "its time has come" means here.
        LockScreenJobService service = Robolectric.buildService(LockScreenJobService.class).create().get();
        // JobParameters carries only the job's id and extras; every other argument is null or
        // false.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
    }

    /** Away long enough for the lock job to run, then back: the lock screen. */
    Activity lockedAfterBackground(Activity screen) throws Exception {
        toBackground();
        // The lock job has to run between leaving and returning, otherwise the return would not
        // show the lock screen.
        lockJobRuns();
        screen = toForeground(screen);
        assertEquals(AppLockActivity.class, screen.getClass());
        return screen;
    }

    static void fingerprintEnrolled() {
        ShadowBiometricManager biometrics = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // The BiometricManager shadow then reports that a strong biometric can authenticate.
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /** The user taps the fingerprint prompt's negative button ("Use PIN", "Close"...). */
    static void pressPromptNegativeButton(String expectedText) {
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull("no fingerprint prompt is shown", prompt);
        assertEquals(expectedText, prompt.getNegativeButtonText().toString());
        // BiometricPrompt exposes no way to press its negative button, so its private button info,
        // executor and listener are read through reflection.
        Object button = ReflectionHelpers.getField(prompt, "mNegativeButtonInfo");
        Executor executor = ReflectionHelpers.getField(button, "executor");
        final DialogInterface.OnClickListener listener = ReflectionHelpers.getField(button, "listener");
        // The listener runs on the prompt's own executor with BUTTON_NEGATIVE and no dialog, as a
        // real press would.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // Runs whatever the listener posted to the main looper.
        idle();
    }

    // ----------------------------------------------------------------------------- conversations

    /** The new-message button of the main screen, then the contact's row in the picker. */
    static ConversationDetailsFragment pickContact(MainActivity main, String name) {
        ConversationClickHandler picker = (ConversationClickHandler) main.getSupportFragmentManager().findFragmentByTag("detail");
        // A picker tagged "detail" that is already open is reused; otherwise the new-message
        // button opens it first.
        if (picker == null) {
            main.findViewById(R.id.floatingNewMessageBtn).performClick();
            idle();
            picker = (ConversationClickHandler) main.getSupportFragmentManager().findFragmentByTag("detail");
        }
        row(picker.getView(), R.id.recyclerView, name).performClick();
        idle();
        ConversationDetailsFragment chat = (ConversationDetailsFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ConversationDetailsFragment.class.getSimpleName());
        assertNotNull("no conversation with " + name, chat);
        return chat;
    }
}
