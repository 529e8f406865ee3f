/*
 * Robolectric tests of where a launch from LauncherActivity lands, depending on what the device
 * stores and what the StandInServer holds. Each test starts from a reset server and adds only what
 * it needs. Stored login values in PreferenceStore lead either to a reconnect onto the main screen
 * or, when the server refuses them, to the login screen with the stored session cleared. The last
 * test runs a full login through ModeManager and AuthorizationActivity, then logs out.
 */
package com.Privivel;

import android.app.Activity;

import com.Privivel.host.AppHost;
import com.Privivel.ui.AuthorizationActivity;
import com.Privivel.ui.LauncherActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.TokenActivity;
import com.brisarex.tt.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import unnamed.AppContext;
import unnamed.AuthStateHolder;
import unnamed.ConnectionState2;
import unnamed.ModeManager;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void emptyServer() {
        // No account is added here; each test adds its own.
        StandInServer.reset();
    }

    /**
     * Same as ScreenTest.launch; this class does not extend ScreenTest.
     */
    static Activity launch() throws Exception {
        return AppHost.run(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 15000);
    }

    @Test
    public void freshInstallLandsOnTheTokenScreen() throws Exception {
        // With neither a token file nor a stored login, the launch ends on the token screen.
        assertEquals(TokenActivity.class, launch().getClass());
    }

    @Test
    public void storedLoginReconnectsWhenTheCoreStarts() throws Exception {
        StandInServer.Account alice = StandInServer.get().addAccount("alice@stand-in.server", "secret", "Alice");
        // The account's reconnect secret and session token are set to the same values written to
        // the store below, so the stored login matches what the server holds.
        alice.reconnectSecret = "reconnect".getBytes(StandardCharsets.UTF_8);
        alice.sessionToken = "session";
        PreferenceStore store = PreferenceStore.getInstance();
        store.write("pUserSip", "alice@stand-in.server".getBytes(StandardCharsets.UTF_8));
        store.write("pRecPassword", alice.reconnectSecret);
        store.write("iSizeRecID", "session".getBytes(StandardCharsets.UTF_8));

        // No token file is created in this test, yet the stored login alone reaches the main
        // screen.
        Activity screen = launch();

        assertEquals(AuthStateHolder.AuthState.Logged, AuthStateHolder.getInstance().state);
        assertEquals(ConnectionState2.CONNECTED, ModeManager.getInstance().loginState);
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void storedLoginTheServerRefusesIsDroppedForTheLoginScreen() throws Exception {
        // A token file is present, and BOB's address has no account on the reset server, so the
        // stored login is refused.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "privivel.tkn").createNewFile();
        PreferenceStore store = PreferenceStore.getInstance();
        store.write("pUserSip", "bob@stand-in.server".getBytes(StandardCharsets.UTF_8));
        store.write("pRecPassword", "reconnect".getBytes(StandardCharsets.UTF_8));
        store.write("iSizeRecID", "session".getBytes(StandardCharsets.UTF_8));

        Activity screen = launch();

        assertEquals(LoginActivity.class, screen.getClass());
        // After the refusal, the stored session value reads back as zero-length.
        assertEquals(0, store.read("iSizeRecID").length);
        assertEquals(AuthStateHolder.AuthState.Logoff, AuthStateHolder.getInstance().state);
    }

    @Test
    public void accountTheServerHoldsLogsInThroughItsCertificateAndOut() throws Exception {
        StandInServer.get().addAccount("carol@stand-in.server", "pass", "Carol");
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "privivel.tkn").createNewFile();
        Activity screen = launch();
        assertEquals(LoginActivity.class, screen.getClass());

        // Login is started directly on ModeManager with an address carrying a suffix, rather than
        // through the login screen's fields; AppHost.run then follows the app to the authorization
        // screen.
        ModeManager.getInstance().login("carol@stand-in.server:5063", false, null);
        screen = AppHost.run(screen, 15000);
        assertEquals(AuthorizationActivity.class, screen.getClass());
        ((AuthorizationActivity) screen).loginWithPassword("pass");
        screen = AppHost.run(screen, 15000);
        assertEquals(MainActivity.class, screen.getClass());
        // The own address is reported without the suffix passed to login.
        assertEquals("carol@stand-in.server", AppContext.getInstance().getOwnAddress());

        ModeManager.getInstance().logout(null);
        screen = AppHost.run(screen, 15000);
        assertEquals(LoginActivity.class, screen.getClass());
        // After logout the app returns to the login screen and the stored session value is empty,
        // as it is after a refused reconnect.
        assertEquals(0, PreferenceStore.getInstance().read("iSizeRecID").length);
    }
}
