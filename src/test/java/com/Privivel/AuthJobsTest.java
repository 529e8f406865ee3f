/*
 * Drives the token, login, authorization, password-change and app-lock flows end to end through
 * real activities, with a StandInServer instance answering the core. Each test first arranges
 * server accounts, preferences or stored values, then clicks views and fills dialogs, and lets
 * queued work settle with idle or run, which hands back the screen now in front. It then asserts
 * which activity shows, which dialog text appeared, and what the server and singletons such as
 * TokenState, ModeManager, AuthStateHolder and PinAttemptStore now hold. The helpers createToken,
 * passwordGuardedByFingerprint and incomingCallWhileLocked build the setups that several tests
 * reuse.
 */
package com.Privivel;

import android.app.Activity;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Privivel.services.SafetynetForegroundService;
import com.Privivel.services.jobservices.LockScreenJobService;
import com.Privivel.ui.AppLockActivity;
import com.Privivel.ui.AuthorizationActivity;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.TokenActivity;
import com.Privivel.ui.components.CardInfoView;
import com.Privivel.ui.components.GeneralButton;
import com.Privivel.ui.components.InputTextView;
import com.brisarex.tt.StandInServer;
import com.brisarex.tt.TeamTalkManager;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.ShadowSafetyNetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;

import unnamed.AppContext;
import unnamed.AuthStateHolder;
import unnamed.CallEventListener;
import unnamed.CertificateDetailFragment;
import unnamed.ChangePasswordFragment;
import unnamed.ContactsFragment;
import unnamed.EventBus2;
import unnamed.LockScreenFragment;
import unnamed.ModeManager;
import unnamed.PinAttemptStore;
import unnamed.PreferenceStore;
import unnamed.Preferences;
import unnamed.TextInputDialog;
import unnamed.TokenState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 7: the token screen, login, authorization with the server's certificate, the forced
 * password change and the app lock, driven through their screens with the stand-in server on the
 * other side.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest extends ScreenTest {

    /**
     * Reads the password kept for fingerprint login from PreferenceStore under the key
     * Preferences.getKey derives. The tests treat a length above 1 as a kept password and a length
     * of 1 or less as none.
     */
    static byte[] storedFingerprintPassword() {
        return PreferenceStore.getInstance().read(Preferences.getKey("eKc9H9GS3k"));
    }

    /**
     * Finds the password-change dialog by the tag it is added under, which is its class's simple
     * name, and returns null when it is not showing. The cast means the screen passed in must be a
     * FragmentActivity.
     */
    static ChangePasswordFragment changePasswordDialog(Activity screen) {
        return (ChangePasswordFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(ChangePasswordFragment.class.getSimpleName());
    }

    // ---------------------------------------------------------------------------------------------
    // The token screen

    /** Create token, then the password the screen asks for. */
    Activity createToken(Activity tokenScreen, String password) throws Exception {
        click(tokenScreen, R.id.generateTokenBtn);
        // The prompt opens through queued work, so the queue must settle before latestDialog can
        // return it.
        idle();
        TextInputDialog prompt = latestDialog();
        // Checks that the dialog is the password request and not some other dialog, so the text
        // goes into the right field.
        assertEquals(string(R.string.Token_EnterUserPassword), prompt.messageView.getText().toString());
        prompt.getFirstField().setText(password);
        prompt.positiveButton.performClick();
        // With a usable password the core creates the token and the screen moves on. With an empty
        // one the token screen stays and asks again, as the next test shows.
        return run(tokenScreen);
    }

    @Test
    public void tokenScreenCreatesATokenWithThePasswordAndMovesOnToLogin() throws Exception {
        Activity screen = launch();
        assertEquals(TokenActivity.class, screen.getClass());

        screen = createToken(screen, "token-pass");

        assertEquals(LoginActivity.class, screen.getClass());
        // Both the file on disk and the TokenState flag must agree that a token now exists.
        assertTrue(tokenFile().exists());
        assertTrue(TokenState.getInstance().isTokenEnabled());
    }

    @Test
    public void anEmptyTokenPasswordIsAskedForAgainAndSkippingLeavesNoToken() throws Exception {
        Activity screen = createToken(launch(), "");

        // the first prompt closed with OK, so the one showing is the core asking again
        assertEquals(TokenActivity.class, screen.getClass());
        assertEquals(string(R.string.Token_EnterUserPassword), latestDialog().messageView.getText().toString());
        assertFalse(tokenFile().exists());

        // The repeated prompt must be closed with its negative button before the skip button
        // underneath can be clicked.
        latestDialog().negativeButton.performClick();
        click(screen, R.id.skipTBtn);
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertFalse(tokenFile().exists());
        // Skipping after a refused password leaves neither a file nor the enabled flag behind.
        assertFalse(TokenState.getInstance().isTokenEnabled());
    }

    @Test
    public void signedInWithoutATokenTheContactsTabListsTheServersContactList() throws Exception {
        // Accounts, contacts and the group are set up on the server before launch, so the contact
        // list the client fetches at sign-in already holds them.
        server.addAccount(BOB, "bob-pass", "Bob");
        server.addAccount("carol@stand-in.server", "carol-pass", "Carol");
        server.addContacts(ALICE, BOB, "carol@stand-in.server");
        server.createGroup(ALICE, "Team", BOB);
        Activity screen = launch();
        click(screen, R.id.skipTBtn);
        // Skipping the token first leads to the login screen, where signIn completes the login.
        screen = signIn(run(screen));

        String contacts = text(fragmentOf(screen, ContactsFragment.class).getView());
        // The whole tab text serves as the failure message, so a failing run shows what was
        // actually listed.
        assertTrue(contacts, contacts.contains("Bob") && contacts.contains("Carol") && contacts.contains("Team"));
    }

    /** The picker returns a document; the screen copies it and hands it to the core. */
    static void pick(Activity tokenScreen, File document) {
        click(tokenScreen, R.id.importTokenTBtn);
        ShadowActivity shadow = shadowOf(tokenScreen);
        // The next activity started for a result must be the document picker; any other intent
        // fails the check on the action.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Feeds the picker's result back by hand as RESULT_OK with a file Uri, the way a user's
        // choice would arrive.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    }

    @Test
    public void aTokenFileIsImportedWithItsPasswordAndOtherFilesAreRefused() throws Exception {
        // a token made on this device is backed up, then the device loses it (the core deletes it)
        Activity screen = createToken(launch(), "token-pass");
        // The token is copied to the cache directory before it is deleted, so an importable file
        // still exists afterwards.
        File backup = new File(app.getCacheDir(), "backup.tkn");
        Files.copy(tokenFile().toPath(), backup.toPath());
        TeamTalkManager.getInstance().core.deleteToken();
        // run lets the screen react to the deletion and returns the token screen again.
        screen = run(screen);
        assertEquals(TokenActivity.class, screen.getClass());
        assertFalse(tokenFile().exists());
        // storage is asked for first; once it is granted, the picker opens
        click(screen, R.id.importTokenTBtn);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        // The grant has to be made on the application shadow and the result delivered to the
        // activity by hand, because the runner does not answer permission requests itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does the screen start the document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        File notAToken = new File(app.getCacheDir(), "notes.txt");
        Files.write(notAToken.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        // A plain text file is not a token, so importing it shows the import error and keeps the
        // import button visible for another attempt.
        pick(screen, notAToken);
        screen = run(screen);
        assertEquals(TokenActivity.class, screen.getClass());
        assertEquals(string(R.string.Token_State_ImportError), latestDialog().messageView.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.importTokenTBtn).getVisibility());
        // The error dialog is closed so the next pick starts from a clean screen.
        latestDialog().positiveButton.performClick();

        pick(screen, backup);
        screen = run(screen);
        TextInputDialog password = latestDialog();
        // The real backup leads to a password prompt. A wrong password keeps the token screen and
        // writes no file.
        password.getFirstField().setText("wrong-pass");
        password.positiveButton.performClick();
        screen = run(screen);
        assertEquals(TokenActivity.class, screen.getClass());
        assertFalse(tokenFile().exists());

        // After a wrong password the screen shows a new prompt, so latestDialog is read again
        // rather than reusing the old one.
        latestDialog().getFirstField().setText("token-pass");
        latestDialog().positiveButton.performClick();
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(tokenFile().exists());
        assertTrue(TokenState.getInstance().isTokenEnabled());
    }

    // ---------------------------------------------------------------------------------------------
    // Login

    @Test
    public void loginScreenSendsUserAtServerAndOpensTheServersCertificate() throws Exception {
        // The user name is typed with spaces around it. The stored login address equals ALICE, so
        // the input is trimmed and combined with the server before it is sent.
        Activity screen = connect(loginScreen(), " alice ", "stand-in.server");

        assertEquals(AuthorizationActivity.class, screen.getClass());
        assertEquals(ALICE, AppContext.getInstance().loginAddress);
        // the server found the account the address names and offers it with its certificate
        assertNotNull(ModeManager.getInstance().certificate);
    }

    @Test
    public void missingFieldsAndARefusedLoginShowTheirErrorsOnTheLoginScreen() throws Exception {
        Activity screen = loginScreen();
        // Each case reuses the screen returned by the previous one. An empty user stops before
        // anything is sent, and its error sits on the user field.
        screen = connect(screen, "", "stand-in.server");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_UserNameIsEmpty), errorOf(screen, R.id.user));

        // A server made of a single space counts as empty, so the field is trimmed before it is
        // checked.
        screen = connect(screen, "alice", " ");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_ServerAddressIsEmpty), errorOf(screen, R.id.server));
        // Neither field error reached the server, so no certificate was received.
        assertNull(ModeManager.getInstance().certificate);

        // An account the server does not know is refused. The refusal shows on the user field and
        // the button label goes back to Connect.
        screen = connect(screen, "mallory", "stand-in.server");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_LoginProtocolCausality_WrongCredentials), errorOf(screen, R.id.user));
        assertEquals(string(R.string.Login_Connect), ((GeneralButton) screen.findViewById(R.id.connectBtn)).button.getText().toString());
    }

    /** A cancel once the core was asked to log in: the server's answer does not go on. */
    @Test
    public void cancellingWhileConnectingStaysOnTheLoginScreen() throws Exception {
        final Activity loginScreen = loginScreen();
        type(loginScreen, R.id.user, "alice");
        type(loginScreen, R.id.server, "stand-in.server");
        // the button reads "Connecting…" once the login is sent, and the user cancels with it
        EventBus2.getInstance().register(new CallEventListener() {
            @Override
            public void onEvent(int event, Bundle params) {
                EventBus2.getInstance().unregister(this, 403);
                click(loginScreen, R.id.connectBtn);
            }
        }, 403, false);
        click(loginScreen, R.id.connectBtn);
        // run lets the server's answer arrive. The assertions after it check that the answer was
        // dropped and did not open authorization.
        Activity screen = run(loginScreen);

        assertEquals(LoginActivity.class, screen.getClass());
        assertNull(ModeManager.getInstance().certificate);
        // The server sees Alice offline, so the cancelled login did not complete on its side
        // either.
        assertFalse(server.findAccount(ALICE).isOnline());
        // the button is back to Connect with what was typed kept, and a second Connect goes on
        assertEquals(string(R.string.Login_Connect), ((GeneralButton) screen.findViewById(R.id.connectBtn)).button.getText().toString());
        assertEquals("alice", input(screen.getWindow().getDecorView(), R.id.user).getText());
        assertEquals("stand-in.server", input(screen.getWindow().getDecorView(), R.id.server).getText());
        // A fresh Connect on the same screen still reaches authorization, so the cancel left no
        // state that blocks a retry.
        click(screen, R.id.connectBtn);
        assertEquals(AuthorizationActivity.class, run(screen).getClass());
    }

    @Test
    public void aNewerVersionIsOfferedBeforeTheLoginGoesOn() throws Exception {
        // The server reports a newer version with a download link. The login must stop and offer
        // it before any certificate is handled.
        server.setLatestVersion("99.0", "https://stand-in.server/download/privivel.apk");
        Activity screen = connect(loginScreen(), "alice", "stand-in.server");
        TextInputDialog notice = latestDialog();
        assertEquals(string(R.string.Login_NewVersionIsAvailable), notice.titleView.getText().toString());
        assertEquals(string(R.string.Button_Download), notice.positiveButton.getText().toString());
        notice.positiveButton.performClick();
        // The Download button starts an ACTION_VIEW intent for the link. The intent is recorded on
        // the application shadow, not the activity's.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://stand-in.server/download/privivel.apk", download.getDataString());
        // After choosing Download the login goes no further: the screen stays on login and no
        // certificate was taken.
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertNull(ModeManager.getInstance().certificate);

        // continuing with the old version goes on to the certificate
        screen = connect(screen, "alice", "stand-in.server");
        // The negative button on the same notice carries on with the installed version and reaches
        // the certificate.
        latestDialog().negativeButton.performClick();
        screen = run(screen);
        assertEquals(AuthorizationActivity.class, screen.getClass());
    }

    /** Android runs the device check the login started (the host runs only activities). */
    static Activity deviceCheckRuns(Activity screen, SafetynetForegroundService check) throws Exception {
        // Takes the most recently started service and then clears the list, so the next call sees
        // only services started after this one.
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent service = last(services);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertEquals(SafetynetForegroundService.class.getName(), service.getComponent().getClassName());
        // The service is started by hand with flags 0 and start id 1, because the runner records
        // service starts but does not run them.
        check.onStartCommand(service, 0, 1);
        return run(screen);
    }

    @Test
    public void aLoginAskingForAttestationGoesOnToTheCertificateOnlyWithoutHarmfulApps() throws Exception {
        // Marks Alice's account as needing attestation, so the login starts the device check
        // before the certificate.
        server.findAccount(ALICE).attestation = true;
        Activity screen = loginScreen();
        SafetynetForegroundService check = Robolectric.buildService(SafetynetForegroundService.class).create().get();
        // Binding to the service's component returns this instance's binder, so the app's
        // bindService reaches the same check object the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SafetynetForegroundService.class), check.onBind(null));
        // One harmful-app entry is queued on the shadow client. Its package name is what the
        // warning must list.
        ShadowSafetyNetClient.harmfulApps.add(new HarmfulAppsData("com.example.spyware", new byte[32], 1));

        screen = deviceCheckRuns(connect(screen, "alice", "stand-in.server"), check);
        assertEquals(LoginActivity.class, screen.getClass());
        TextInputDialog warning = latestDialog();
        // The warning is the base text, a blank line, then each harmful package name.
        assertEquals(string(R.string.Login_SafetyNet_PotentiallyHarmfulAppsFound) + "\n\ncom.example.spyware",
                warning.messageView.getText().toString());

        // the user removes the app and goes on: the login is sent again and the check passes
        ShadowSafetyNetClient.harmfulApps.clear();
        warning.positiveButton.performClick();
        // The positive button sends the login again, which starts a second device check that must
        // also be run by hand.
        screen = deviceCheckRuns(run(screen), check);
        assertEquals(AuthorizationActivity.class, screen.getClass());
        assertEquals("stand-in.server", ((CardInfoView) screen.findViewById(R.id.cardInfo)).serverView.getText().toString());
        screen = authorize(screen, "alice-pass");
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(server.findAccount(ALICE).isOnline());
    }

    @Test
    public void aDeregistrationShowsItsReasonOnTheLoginScreen() throws Exception {
        // Deregistration with code 5 and a reason shows the operator message plus the reason on
        // the user field and sends the screen back to login.
        Activity screen = signIn();
        server.deregister(ALICE, 5, "Maintenance tonight");
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_DeregisterByOperator) + "\nMaintenance tonight", errorOf(screen, R.id.user));
        // The stored value under this name is emptied by the deregistration.
        assertEquals(0, PreferenceStore.getInstance().read("iSizeRecID").length);

        screen = signIn(screen);
        // Code 1 with an empty reason shows the login-timeout error on the server field instead
        // and leaves the user field without an error.
        server.deregister(ALICE, 1, "");
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_LoginProtocolCausality_LoginTimeoutExpired), errorOf(screen, R.id.server));
        assertEquals("", errorOf(screen, R.id.user));
    }

    // ---------------------------------------------------------------------------------------------
    // Authorization

    @Test
    public void authorizationShowsTheServersCertificateAndSignsInWithThePassword() throws Exception {
        Activity screen = connect(loginScreen(), "alice", "stand-in.server");
        assertEquals(AuthorizationActivity.class, screen.getClass());
        CardInfoView card = screen.findViewById(R.id.cardInfo);
        assertEquals("stand-in.server", card.serverView.getText().toString());
        // The card shows the certificate's subject name followed by its issuer in parentheses.
        assertEquals("Stand-in Server (Stand-in Root CA)", card.issuedView.getText().toString());
        byte[] der = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
                StandInServer.SERVER_CERTIFICATE.getBytes(StandardCharsets.US_ASCII))).getEncoded();
        StringBuilder sha1 = new StringBuilder();
        // Each byte of the SHA-1 digest becomes two uppercase hex digits; for example the byte
        // 0x0A gives "0A" and 0xFF gives "FF".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(der)) {
            sha1.append(String.format(Locale.US, "%02X", b));
        }
        // Whitespace is stripped from the card text, so the test passes whether the card groups
        // the digits with spaces or not.
        assertEquals(sha1.toString(), card.fingerprintView.getText().toString().replaceAll("\\s", ""));

        // the certificate's details: the server's, its issuer's and the root's
        click(screen, R.id.certificate);
        idle();
        CertificateDetailFragment detail = (CertificateDetailFragment) fragmentOf(screen, CertificateDetailFragment.class);
        assertEquals("Stand-in Root CA", text(detail.getView(), R.id.root_name));
        // The certificate details are dismissed so the password field below can be clicked and
        // read.
        detail.dismiss();

        // an empty password shakes the field, sends nothing, and the shake settles
        View password = screen.findViewById(R.id.password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((InputTextView) password).getEditText().getInputType());
        click(screen, R.id.connectBtn);
        // The shake is captured right after the click, before run lets it finish. The checks that
        // follow show that it ended and was removed from the view.
        Animation shake = password.getAnimation();
        screen = run(screen);
        assertEquals(AuthorizationActivity.class, screen.getClass());
        assertTrue(shake.hasEnded());
        assertNull(password.getAnimation());
        // The empty password never reached the server.
        assertFalse(server.findAccount(ALICE).isOnline());

        screen = authorize(screen, "alice-pass");

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(AuthStateHolder.AuthState.Logged, AuthStateHolder.getInstance().state);
        assertEquals(ALICE, AppContext.getInstance().getOwnAddress());
        assertTrue(server.findAccount(ALICE).isOnline());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsErrorAndCancelReturnsWithoutOne() throws Exception {
        Activity screen = connect(loginScreen(), "alice", "stand-in.server");
        // A wrong password sends the user back to the login screen with the wrong-credentials
        // error on the user field.
        screen = authorize(screen, "not-alices");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(string(R.string.Login_LoginProtocolCausality_WrongCredentials), errorOf(screen, R.id.user));
        assertFalse(server.findAccount(ALICE).isOnline());

        screen = connect(screen, "alice", "stand-in.server");
        assertEquals(AuthorizationActivity.class, screen.getClass());
        // Cancel on authorization returns to login with both field errors empty and the auth state
        // back at Logoff.
        click(screen, R.id.cancel);
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("", errorOf(screen, R.id.user));
        assertEquals("", errorOf(screen, R.id.server));
        assertFalse(server.findAccount(ALICE).isOnline());
        assertEquals(AuthStateHolder.AuthState.Logoff, AuthStateHolder.getInstance().state);
    }

    /**
     * With fingerprint login on, the first password login asks for the fingerprint that will
     * guard the password; the user gives it.
     */
    Activity passwordGuardedByFingerprint(String password) throws Exception {
        fingerprintEnrolled();
        // Fingerprint login must be enrolled and allowed before the password login, or the
        // password is not offered for keeping.
        Preferences.putBoolean(app, "preference_allow_login_by_fingerprint", true);
        Activity screen = connect(loginScreen(), "alice", "stand-in.server");
        type(screen, R.id.password, password);
        click(screen, R.id.connectBtn);
        // The biometric prompt opens through queued work and must be showing before the shadow can
        // answer it.
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // run lets the server answer the password. The stored password is kept only when that
        // answer is a success, as the next two tests show.
        return run(screen);
    }

    @Test
    public void fingerprintLoginKeepsThePasswordOnceThenSignsInWithTheFingerprint() throws Exception {
        Activity screen = passwordGuardedByFingerprint("alice-pass");
        assertEquals(MainActivity.class, screen.getClass());
        // A length above 1 means a password was stored, so the later fingerprint login can use it.
        assertTrue(storedFingerprintPassword().length > 1);

        // Logging out and running brings back the login screen, from which authorization is
        // reached again.
        ModeManager.getInstance().logout(null);
        screen = connect(run(screen), "alice", "stand-in.server");
        assertEquals(AuthorizationActivity.class, screen.getClass());
        // The biometric button shows because a password is stored. Answering its prompt signs in
        // without typing the password.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.biometricBtn).getVisibility());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        screen = run(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(server.findAccount(ALICE).isOnline());
    }

    @Test
    public void aRefusedPasswordIsNotKeptForFingerprintLogin() throws Exception {
        Activity screen = passwordGuardedByFingerprint("not-alices");

        assertEquals(LoginActivity.class, screen.getClass());
        // The refused password was not kept, so authorization hides the biometric button.
        assertTrue(storedFingerprintPassword().length <= 1);
        screen = connect(screen, "alice", "stand-in.server");
        assertEquals(AuthorizationActivity.class, screen.getClass());
        assertEquals(View.GONE, screen.findViewById(R.id.biometricBtn).getVisibility());
    }

    // ---------------------------------------------------------------------------------------------
    // Forced password change and expiry

    /** The server tells at sign-in that the password expires in 5 days: the main screen offers the change. */
    @Test
    public void aPasswordExpiryToldAtSignInOffersTheChangeOnTheMainScreen() throws Exception {
        // The server tells the client at sign-in that the password expires in 5 days.
        server.findAccount(ALICE).passwordExpiresInDays = 5;
        Activity screen = signIn();

        ChangePasswordFragment change = changePasswordDialog(screen);
        assertNotNull("the password change is not offered", change);
        View dialog = change.getView();
        input(dialog, R.id.currentPasswordView).setText("alice-pass");
        input(dialog, R.id.newPasswordView).setText("Str0ng-Passw0rd!");
        input(dialog, R.id.confirmPasswordView).setText("Str0ng-Passw0rd!");
        // The queue must settle so the field validation runs before the button's enabled state is
        // read.
        idle();
        assertTrue(change.changePasswordButton.isEnabled());
        click(dialog, R.id.changePassBtn);
        idle();
        // The server now holds the new password, and a confirmation dialog is shown.
        assertEquals("Str0ng-Passw0rd!", server.findAccount(ALICE).password);
        assertEquals(string(R.string.Settings_Password_PasswordChanged), latestDialog().messageView.getText().toString());
    }

    @Test
    public void anExpiredPasswordMustBeChangedAndTheServersRefusalShowsOnItsField() throws Exception {
        // Zero days left means the password has already expired, so the change dialog appears at
        // sign-in.
        server.findAccount(ALICE).passwordExpiresInDays = 0;
        Activity screen = signIn();
        ChangePasswordFragment change = changePasswordDialog(screen);
        assertNotNull(change);
        View dialog = change.getView();

        input(dialog, R.id.currentPasswordView).setText("wrong-pass");
        input(dialog, R.id.newPasswordView).setText("short");
        idle();
        // A new password shorter than MIN_PASSWORD_CHARS shows the policy error with that minimum
        // and keeps the button disabled.
        assertEquals(string(R.string.Settings_Password_PolicyMinimumChars, StandInServer.MIN_PASSWORD_CHARS),
                errorOf(dialog, R.id.newPasswordView));
        assertFalse(change.changePasswordButton.isEnabled());

        input(dialog, R.id.newPasswordView).setText("Str0ng-Passw0rd!");
        input(dialog, R.id.confirmPasswordView).setText("Str0ng-Passw0rd!");
        idle();
        // Matching strong new passwords enable the button even though the current password is
        // wrong, since only the server checks the old one.
        assertTrue(change.changePasswordButton.isEnabled());
        click(dialog, R.id.changePassBtn);
        idle();
        // The server's refusal of the old password lands on the current-password field and the
        // stored password is unchanged.
        assertEquals(string(R.string.Settings_Password_BadOldPass), errorOf(dialog, R.id.currentPasswordView));
        assertEquals("alice-pass", server.findAccount(ALICE).password);

        // Correcting only the current field and sending again is enough; the new and confirm
        // fields keep their values.
        input(dialog, R.id.currentPasswordView).setText("alice-pass");
        idle();
        click(dialog, R.id.changePassBtn);
        idle();
        assertEquals("Str0ng-Passw0rd!", server.findAccount(ALICE).password);
        // changed: once its confirmation is closed, the main screen no longer asks for it
        latestDialog().positiveButton.performClick();
        idle();
        assertNull(changePasswordDialog(screen));
        // A pause and resume on the main screen checks that the dialog is not offered again once
        // the password has changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
        assertNull(changePasswordDialog(screen));
    }

    // ---------------------------------------------------------------------------------------------
    // App lock

    @Test
    public void theLockJobScheduledInTheBackgroundLocksTheAppUntilThePinIsEntered() throws Exception {
        Activity screen = signIn();
        // Alice is signed in before the PIN lock is turned on, so the lock applies to an active
        // session.
        pinLockOn();
        // Going to the background schedules the lock job with a delay of 5 × 60 × 1000 = 300000
        // ms.
        toBackground();
        JobInfo job = shadowOf(jobScheduler()).getPendingJob(LockScreenJobService.JOB_ID);
        assertNotNull(job);
        assertEquals(5 * 60 * 1000, job.getMinLatencyMillis());
        // The job is run by hand, as the scheduler shadow only records it.
        lockJobRuns();

        screen = toForeground(screen);
        assertEquals(AppLockActivity.class, screen.getClass());
        assertTrue(AuthStateHolder.getInstance().isLocked());
        // Typing 129, a backspace and 3456 enters 123456. Reaching MainActivity shows that this
        // sequence is the PIN that was set and that backspace removes the last digit.
        keypad(screen.getWindow().getDecorView(), "129");
        click(screen, R.id.btnBackspace);
        keypad(screen.getWindow().getDecorView(), "3456");
        screen = run(screen);

        assertEquals(MainActivity.class, screen.getClass());
        assertFalse(AuthStateHolder.getInstance().isLocked());
        // Unlocking keeps the session, so Alice stays online on the server.
        assertTrue(server.findAccount(ALICE).isOnline());
    }

    @Test
    public void returningBeforeTheLockTimeOrWithoutAPinDoesNotLock() throws Exception {
        Activity screen = signIn();
        toBackground();
        // Without a PIN lock, going to the background schedules no lock job.
        assertNull(shadowOf(jobScheduler()).getPendingJob(LockScreenJobService.JOB_ID));
        screen = toForeground(screen);
        assertEquals(MainActivity.class, screen.getClass());

        pinLockOn();
        toBackground();
        // With the PIN lock on, going to the background schedules the job.
        assertNotNull(shadowOf(jobScheduler()).getPendingJob(LockScreenJobService.JOB_ID));
        screen = toForeground(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertFalse(AuthStateHolder.getInstance().isLocked());
        // Coming back before the job runs cancels it, so the app is not locked.
        assertNull(shadowOf(jobScheduler()).getPendingJob(LockScreenJobService.JOB_ID));
    }

    @Test
    public void theThirdWrongPinWipesThePinAndLogsOutTheSecondDoesNot() throws Exception {
        Activity screen = signIn();
        pinLockOn();
        screen = lockedAfterBackground(screen);
        View keys = screen.getWindow().getDecorView();

        keypad(keys, "000000");
        // aMomentLater lets the delayed wrong-PIN feedback appear before the error text is read.
        aMomentLater();
        // Each wrong PIN lowers the remaining count: 2 after the first, 1 after the second. The
        // session and the lock hold until the third.
        assertEquals(string(R.string.LockScreen_WrongAttemp, 2), text(keys, R.id.pinErrorView));
        keypad(keys, "111111");
        aMomentLater();
        assertFalse(screen.isFinishing());
        assertEquals(string(R.string.LockScreen_WrongAttemp, 1), text(keys, R.id.pinErrorView));
        assertTrue(AuthStateHolder.getInstance().isLocked());
        assertTrue(server.findAccount(ALICE).isOnline());

        // The third wrong PIN logs out and returns to login. It also clears the stored PIN data,
        // sets the PIN preference to false and resets the lock flag to 0.
        keypad(keys, "222222");
        screen = run(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        assertFalse(server.findAccount(ALICE).isOnline());
        assertEquals(0, PreferenceStore.getInstance().read(Preferences.getKey("PREF_LOCKPIN_DATA_KEY")).length);
        // The default passed is true, so a false result means false was actually stored, not that
        // the value is missing.
        assertFalse(Preferences.getBoolean(app, "preference_allow_lock_with_pin", true));
        assertEquals(0, PinAttemptStore.getInstance().getLockFlag());
    }

    @Test
    public void theFingerprintUnlocksAndUsePinShowsTheKeypadWithoutCostingAnAttempt() throws Exception {
        fingerprintEnrolled();
        Activity screen = signIn();
        pinLockOn();
        Preferences.putBoolean(app, "preference_allow_unlock_by_fingerprint", true);
        screen = lockedAfterBackground(screen);
        // While the fingerprint prompt is up, the keypad stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.pinKeyboardHolder).getVisibility());

        // Use PIN on the prompt shows the keypad and leaves the attempt flag at 0.
        pressPromptNegativeButton(string(R.string.Button_UsePin));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pinKeyboardHolder).getVisibility());
        assertEquals(0, PinAttemptStore.getInstance().getLockFlag());

        // The biometrics button reopens the prompt. A successful answer unlocks the app without a
        // PIN.
        click(screen, R.id.btnBiometrics);
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        screen = run(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertFalse(AuthStateHolder.getInstance().isLocked());
    }

    @Test
    public void aLockedAppStartedColdOpensTheLockScreenOnce() throws Exception {
        StandInServer.Account alice = server.findAccount(ALICE);
        // The stored user, reconnect secret and recorded id stand for a saved session the app can
        // resume at a cold start. The secret is the same bytes the server account expects.
        alice.reconnectSecret = "reconnect".getBytes(StandardCharsets.UTF_8);
        PreferenceStore store = PreferenceStore.getInstance();
        store.write("pUserSip", ALICE.getBytes(StandardCharsets.UTF_8));
        store.write("pRecPassword", alice.reconnectSecret);
        store.write("iSizeRecID", "session".getBytes(StandardCharsets.UTF_8));
        tokenFile().createNewFile();
        pinLockOn();
        // the lock job ran before the app's process ended
        Preferences.putBoolean(app, "200001" + ALICE, true);

        assertEquals(AppLockActivity.class, launch().getClass());

        // The counting runs over every screen started during launch. Exactly one lock screen means
        // the cold start did not open it twice.
        int lockScreens = 0;
        for (Activity screen : started) {
            lockScreens += screen instanceof AppLockActivity ? 1 : 0;
        }
        assertEquals(1, lockScreens);
        assertTrue(AuthStateHolder.getInstance().isLocked());
    }

    /** A locked app with the in-call lock on, and Bob calling. */
    Activity incomingCallWhileLocked(boolean fingerprint) throws Exception {
        // Microphone access is granted up front so the incoming call can ring without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        server.addAccount(BOB, "bob-pass", "Bob");
        server.addContacts(ALICE, BOB);
        server.setOnline(BOB, true);
        if (fingerprint) {
            fingerprintEnrolled();
            Preferences.putBoolean(app, "preference_allow_unlock_by_fingerprint", true);
        }
        Activity screen = signIn();
        pinLockOn();
        Preferences.putBoolean(app, "preference_call_lock", true);
        screen = lockedAfterBackground(screen);
        // With fingerprint unlock on, the prompt is answered with Use PIN first, so the call
        // arrives while the PIN keypad is showing.
        if (fingerprint) {
            pressPromptNegativeButton(string(R.string.Button_UsePin));
        }
        // Bob calls the locked app. CallActivity opens with the lock fragment over it.
        server.call(BOB, ALICE);
        screen = run(screen);
        assertEquals(CallActivity.class, screen.getClass());
        assertNotNull(fragmentOf(screen, LockScreenFragment.class));
        return screen;
    }

    @Test
    public void anIncomingCallWhileLockedShowsTheCallerOnlyAfterThePin() throws Exception {
        Activity screen = incomingCallWhileLocked(false);
        // Before unlocking, the caller's name appears nowhere in the visible text.
        assertFalse(visibleText(screen).contains("Bob"));

        // The PIN is typed on the lock fragment's own keypad, not on an app-lock screen.
        keypad(fragmentOf(screen, LockScreenFragment.class).getView(), PIN);
        screen = run(screen);

        assertNull(fragmentOf(screen, LockScreenFragment.class));
        assertTrue(visibleText(screen).contains("Bob"));
        assertFalse(AuthStateHolder.getInstance().isLocked());
        // Unlocking only reveals the caller. Alice's side of the call is still ringing, not
        // answered.
        assertEquals(StandInServer.Party.RINGING, server.findCall(BOB).party(ALICE).state);
    }

    /** "Use PIN" on the in-call lock's fingerprint prompt costs no attempt; Reject ends the call, still locked. */
    @Test
    public void theInCallLockRejectsWithoutUnlockingAndUsePinCostsNoAttempt() throws Exception {
        Activity screen = incomingCallWhileLocked(true);
        View lock = fragmentOf(screen, LockScreenFragment.class).getView();

        // The in-call lock raises its own fingerprint prompt. Use PIN on it costs no attempt and
        // keeps Alice online.
        pressPromptNegativeButton(string(R.string.Button_UsePin));
        assertEquals(0, PinAttemptStore.getInstance().getLockFlag());
        assertTrue(server.findAccount(ALICE).isOnline());

        // Reject ends the call on the server, but the app stays locked.
        click(lock, R.id.btnReject);
        screen = run(screen);
        assertNull(server.findCall(BOB));
        assertTrue(AuthStateHolder.getInstance().isLocked());
    }
}
