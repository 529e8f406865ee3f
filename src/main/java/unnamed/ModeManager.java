/*
 * Process-wide singleton that runs the session life cycle on top of TeamTalkManager's core: login,
 * logout and presence calls go to the core, logout resets the local app state, and outcomes are
 * broadcast as numbered EventBus2 events. When the server asks for attestation, it parses the
 * supplied certificates and binds SafetynetForegroundService, whose errors unbind the service and
 * post event 302. A SafetyNet harmful-apps check posts 305, then 307 or 306. getInstance creates
 * the single instance lazily with double-checked locking.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.Privivel.enums.conference.PresenceState;
import com.Privivel.services.SafetynetForegroundService;
import com.brisarex.tt.TeamTalkManager;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ModeManager implements CallEventListener {
    /**
     * volatile is what makes the double-checked locking in getInstance work: other threads see
     * either null or a fully constructed instance.
     */
    public static volatile ModeManager instance = null;
    /**
     * The three certificates are filled in order by onAttestationReceived; a parse failure leaves
     * that certificate and the later ones at their previous values.
     */
    public X509Certificate certificate = null;
    public X509Certificate chainCertificate = null;
    public X509Certificate attestCertificate = null;
    /**
     * Stored only when all three certificates parsed without error.
     */
    public byte[] nonce = null;
    public String sessionToken = "";
    public String lastUsername = null;
    public boolean verified;
    /**
     * Set by taskListener; null when the task result is null, and left untouched when the task
     * fails.
     */
    public List<HarmfulAppsData> harmfulApps = null;
    public ConnectionState2 loginState;
    public ConnectionState connectionState = ConnectionState.eUnknownCS;
    public PresenceState presenceStatus = PresenceState.UnknownPST;
    /**
     * True from onServiceConnected until unbindSafetynetService or onServiceDisconnected;
     * unbindSafetynetService does nothing while it is false.
     */
    public boolean serviceBound = false;
    /**
     * The text the server sent with the last login result or new-version notice.
     */
    public String serverMessage;
    public boolean newVersionAvailable;
    /**
     * Handed to the core with the password the user enters (loginWithPassword); nothing sets it,
     * as the core keeps the login it offered the certificate for.
     */
    public String loginParams;
    /**
     * Handed to the bound service in onServiceConnected; on an error it unbinds first, then posts
     * event 302 with the error code under MessageKeys.firstString.
     */
    public final SafetynetErrorCallback errorCallback = new SafetynetErrorCallback() {
        @Override
        public void onError(int e) {
            unbindSafetynetService();
            Bundle extras = new Bundle();
            extras.putInt(MessageKeys.firstString, e);
            EventBus2.getInstance().post(302, extras);
        }
    };

    public SafetynetForegroundService safetynetService;
    /**
     * Always posts 305 first. It posts 307 only for a successful task whose list is non-empty; a
     * failed task, a null result and an empty list all post 306.
     */
    public final TaskCompleteListener<SafetyNetApi.HarmfulAppsResponse> taskListener = new TaskCompleteListener<SafetyNetApi.HarmfulAppsResponse>() {
        @Override
        public void onComplete(Task<SafetyNetApi.HarmfulAppsResponse> t) {
            EventBus2.getInstance().post(305, null);
            if (t.isSuccessful())
            {
                SafetyNetApi.HarmfulAppsResponse resultContainer = t.getResult();
                harmfulApps = resultContainer != null ? resultContainer.getHarmfulAppsList() : null;
                if (harmfulApps != null && !harmfulApps.isEmpty())
                {
                    EventBus2.getInstance().post(307, null);
                }
                else
                {
                    EventBus2.getInstance().post(306, null);
                }
            }
            else
            {
                EventBus2.getInstance().post(306, null);
            }
        }
    };

    /**
     * getInstance assigns instance only after this constructor returns, so the first construction
     * passes; any later direct construction throws.
     */
    public ModeManager() {
        verified = false;
        loginState = ConnectionState2.READY;
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Posts event 150 with the username under key "100018", then empties the "sToF5e9H3K"
     * preference; helper is only null-checked.
     */
    public static void sendAccountName(ModeManager helper, String username) {
        Objects.requireNonNull(helper);
        Bundle extras = new Bundle();
        extras.putString("100018", username);
        EventBus2.getInstance().post(150, extras);
        Preferences.putString(AppContextHolder.getInstance().context, "sToF5e9H3K", "");
    }

    /**
     * Asynchronous: the result arrives later in helper.taskListener, which posts the 305, 306 and
     * 307 events.
     */
    public static void requestHarmfulAppsList(ModeManager helper) {
        Objects.requireNonNull(helper);
        Context context = AppContextHolder.getInstance().context;
        SafetyNet.getClient(context).listHarmfulApps()
                .addOnCompleteListener(helper.taskListener);
    }

    public static ModeManager getInstance() {
        if (instance == null) {
            synchronized (ModeManager.class) {
                if (instance == null) {
                    instance = new ModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * After the core cancels, a full logout follows with null extras, so event 110 carries no
     * bundle.
     */
    public void cancelLogin() {
        TeamTalkManager.getInstance().core.cancelLogin();
        logout(null);
    }

    /**
     * Nickname and status message are read from ServiceUtils at call time; event 403 is posted
     * once the request is handed to the core, not when the login result comes back.
     */
    public void login(final String username, final boolean startVRExp, final String password) {
        String nickname = ServiceUtils.getNickname();
        String statusmsg = ServiceUtils.getStatusMessage();
        TeamTalkManager.getInstance().core.login(username, startVRExp, password, nickname, statusmsg);

        EventBus2.getInstance().post(403, null);
    }

    /**
     * True only when the network is connected and AuthStateHolder reports a logged-in state.
     */
    public boolean isAvailable() {
        return NetworkUtil.isNetworkConnected(AppContextHolder.getInstance().context)
                && AuthStateHolder.getInstance().isLoggedIn();
    }

    /**
     * Tears down the whole session: core logout, stored preference cleared, LogoutRunnable started
     * on its own thread (it runs concurrently with the rest), calls ended, caches and
     * conversations cleared, singleton and auth state reset, then event 110.
     */
    public void logout(Bundle extras) {
        TeamTalkManager.getInstance().core.logout();
        Preferences.putString(AppContextHolder.getInstance().context, "sToF5e9H3K", "");
        new Thread(new LogoutRunnable(this)).start();
        PinAttemptStore pinAttemptStore = PinAttemptStore.getInstance();
        Objects.requireNonNull(pinAttemptStore);

        CallController.getInstance().endAllCalls();
        pinAttemptStore.clearCachedImages();

        MessageSyncManager messageSyncManager = MessageSyncManager.getInstance();
        // Each conversation's messages are cleared under that conversation's own lock while the
        // map lock is held, so a conversation is not changed by another holder of these locks
        // while it is emptied.
        synchronized (messageSyncManager.conversations) {
        for (Map.Entry<String, Conversation> entry : messageSyncManager.conversations.entrySet()) {
            Conversation queue = entry.getValue();
            synchronized (queue) {
                queue.messages.clear();
            }
        }
        }
        messageSyncManager.conversations.clear();

        // Session fields go back to their fresh-start values; setPresenceStatus also sends
        // UnknownPST to the core and posts event 556.
        ModeManager m = getInstance();
        m.loginState = ConnectionState2.READY;
        m.verified = false;
        m.lastUsername = null;
        m.setPresenceStatus(PresenceState.UnknownPST);
        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        notificationHelper.cancelNotificationGroup("tg_new_message");
        notificationHelper.cancelNotificationGroup("tg_missed_call");
        notificationHelper.cancelNotificationGroup("tg_pass_expire");
        // Resets the auth counter and last entry so the next login starts from zero.
        AuthStateHolder authStateHolder = AuthStateHolder.getInstance();
        authStateHolder.counter = 0;
        authStateHolder.lastEntry = null;
        pinAttemptStore.setContactsSubscribed(false);

        UiHelper.updateAppBadge(AppContextHolder.getInstance().context, 0);

        pinAttemptStore.resetLockFlag();

        AuthStateHolder.getInstance().setTimerActive(false);

        AuthStateHolder as = AuthStateHolder.getInstance();
        AuthStateHolder.AuthState logoff = AuthStateHolder.AuthState.Logoff;
        Objects.toString(as.state);
        Objects.toString(logoff);

        as.state = logoff;

        // Config and item lists are replaced with new empty objects, so no data from the old
        // session remains reachable through AppContext.
        AppContext appContext = AppContext.getInstance();
        Objects.requireNonNull(appContext);
        appContext.config = new AppConfig();
        appContext.current = null;
        appContext.items = new ArrayList<>();
        appContext.pendingItems = new ArrayList<>();
        // Posted last, so listeners see the fully logged-out state; extras are passed through
        // unchanged and may be null.
        EventBus2.getInstance().post(110, extras);
    }

    /**
     * After too many failed unlock attempts: the PIN lock and its settings are removed, so the
     * next session starts without it, and the user is logged out.
     */
    public void lockOut(Bundle extras) {
        Context context = AppContextHolder.getInstance().context;
        // Removes the stored PIN data by its derived key, then turns off PIN lock, call lock and
        // fingerprint unlock in preferences.
        PreferenceStore.getInstance().remove(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"));
        Preferences.putBoolean(context, "preference_allow_lock_with_pin", false);
        Preferences.putBoolean(context, "preference_call_lock", false);
        Preferences.putBoolean(context, "preference_allow_unlock_by_fingerprint", false);
        PinAttemptStore.getInstance().resetLockFlag();
        logout(extras);
    }

    /**
     * Passes the user's stay-logged-in choice to the core after a new-version notice.
     */
    public void continueLoginAfterUpdate(boolean stayLoggedIn) {
        TeamTalkManager.getInstance().core.newAppVersionContinueLogin(stayLoggedIn);
    }

    public void onAttestationReceived(final byte[] certificate, byte[] chainCertificate, byte[] attestCertificate,
            byte[] publicRSAKey, final String endPointId,
            final String nonce1, final byte[] attestNonce, final int cause) {
        // Parse errors are swallowed; the branch below checks the attestNonce parameter, so it
        // runs even if parsing failed.
        try {
            // parse the certificates
            this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            this.chainCertificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(chainCertificate));
            this.attestCertificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(attestCertificate));
            this.nonce = attestNonce;
        } catch (Exception ignored) {
        }
        ConnectionCause connectionCause = ConnectionCause.fromCode(cause);
        // Only PasswordWithAttest with a non-null nonce starts the SafetyNet flow (event 301, then
        // bind and start); every other cause posts 103.
        if (connectionCause == ConnectionCause.PasswordWithAttest && attestNonce != null) {
            EventBus2.getInstance().post(301, null);
            try {
                // start service client
                Intent bindIntent = new Intent(AppContextHolder.getInstance().context, SafetynetForegroundService.class);
                // The service is both bound and started; unbindSafetynetService later both unbinds
                // and stops it. If either call throws, the exception is swallowed and nothing
                // follows event 301.
                AppContextHolder.getInstance().context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                AppContextHolder.getInstance().context.startService(bindIntent);
            } catch (IllegalStateException e) {
                e.toString();
            } catch (SecurityException e) {
                e.toString();
            }
        } else {
            EventBus2.getInstance().post(103, null);
        }
    }

    /**
     * Updates the local field, informs the core with the state's numeric value, and posts event
     * 556.
     */
    public void setPresenceStatus(PresenceState status) {
        presenceStatus = status;
        TeamTalkManager.getInstance().core.sendPresenceStatus(status.value);

        EventBus2.getInstance().post(556, null);
    }

    @Override
    public void onEvent(int type, Bundle extras) {
    }

    /**
     * The service's callback is cleared before unbinding, so errorCallback cannot run for a
     * service that is no longer bound.
     */
    public void unbindSafetynetService() {
        if (serviceBound) {
            safetynetService.callback = null;
            AppContextHolder.getInstance().context.unbindService(serviceConnection);
            serviceBound = false;
            AppContextHolder.getInstance().context.stopService(new Intent(AppContextHolder.getInstance().context, SafetynetForegroundService.class));
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // keep the bound service and hand it the error callback
            SafetynetForegroundService.ServiceBinder binder = (SafetynetForegroundService.ServiceBinder) service;
            // Keeps the service, sets serviceBound and installs errorCallback, which arms
            // unbindSafetynetService.
            safetynetService = binder.getService();
            serviceBound = true;
            safetynetService.callback = errorCallback;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; safetynetService still points to the old service object.
            serviceBound = false;
        }
    };
}
