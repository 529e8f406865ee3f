// Stand-in: the native core (library TTNativeToJava), which can't be had here. Under Robolectric
// the core's native methods run these implementations, which talk to StandInServer and answer
// through the same Java methods the real core calls (TeamTalkNativeI.on*, store*, get*), on the
// main thread.
package com.brisarex.tt;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(TeamTalkNativeI.class)
public class ShadowTeamTalkNativeI {

    // Codes of the core's callbacks, as the app reads them.
    static final int LOGIN_OK = 1;
    static final int LOGIN_FAILED = 2;
    static final int ERROR_WRONG_CREDENTIALS = 1;
    static final int ERROR_NONE = 12;
    static final int STATE_CONNECTED = 2;
    static final int STATE_RECONNECTED = 6;
    static final int STATE_LOGGED_OUT = 8;
    static final int TOKEN_NOT_FOUND = 2;
    static final int TOKEN_SETUP_CANCELED = 15;
    static final int TOKEN_GENERATING = 16;
    static final int TOKEN_READY = 19;
    static final int TOKEN_TYPE_SOFTWARE = 1;

    @RealObject
    TeamTalkNativeI core;

    final Handler main = new Handler(Looper.getMainLooper());
    String tokenPath;
    /**
     * The account that asked to log in and the secret it was sent, until the password arrives.
     */
    StandInServer.Account pendingAccount;
    String pendingSecret;
    /**
     * The signed-in account; null while logged out.
     */
    StandInServer.Account account;

    void answer(Runnable runnable) {
        main.post(runnable);
    }

    @Implementation
    protected int initTeamTalk(HttpDownload downloader, FileOperation fileOperation, String tokenPath, String ver,
                               String ptf, String fid, String daver, String dnm, String fcmTokenId) {
        this.tokenPath = tokenPath;
        answer(new Runnable() {
            @Override
            public void run() {
                core.onBootCompletedCnfCallback();
                reconnect();
                reportToken();
            }
        });
        return 0;
    }

    /**
     * Signs in again with the reconnect data the app keeps, if the server still accepts it.
     */
    void reconnect() {
        byte[] id = core.getReconnectID();
        if (id == null || id.length == 0) {
            return;
        }
        byte[] sip = core.getUserSip();
        StandInServer.Account known = StandInServer.get().findAccount(sip == null ? null : new String(sip, StandardCharsets.UTF_8));
        if (known == null || known.reconnectSecret == null || !Arrays.equals(known.reconnectSecret, core.getReconnectPassword())) {
            core.deleteReconnectData();
            core.onConnectionStateChangedCallback(STATE_LOGGED_OUT, 0, "", 0, "");
            return;
        }
        account = known;
        core.onConnectionStateChangedCallback(STATE_RECONNECTED, 0, known.sessionToken, 0, known.address);
    }

    void reportToken() {
        if (tokenPath != null && new File(tokenPath).exists()) {
            core.onOffMsgTokenNotify(TOKEN_READY, TOKEN_TYPE_SOFTWARE);
        } else {
            core.onOffMsgTokenNotify(TOKEN_NOT_FOUND, 0);
        }
    }

    @Implementation
    protected void generateToken() {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onOffMsgTokenNotify(TOKEN_GENERATING, TOKEN_TYPE_SOFTWARE);
                try (FileOutputStream out = new FileOutputStream(tokenPath)) {
                    out.write(StandInServer.get().newSecret().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    core.onOffMsgTokenNotify(TOKEN_NOT_FOUND, 0);
                    return;
                }
                core.onOffMsgTokenNotify(TOKEN_READY, TOKEN_TYPE_SOFTWARE);
            }
        });
    }

    @Implementation
    protected void cancelTokenInit() {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onOffMsgTokenNotify(TOKEN_SETUP_CANCELED, 0);
            }
        });
    }

    @Implementation
    protected void startReconnect() {
        answer(new Runnable() {
            @Override
            public void run() {
                reconnect();
            }
        });
    }

    /**
     * The first step of a login: the server shows its certificate and waits for the password
     * (loginWithPassword). An unknown account is refused at once.
     */
    @Implementation
    protected int login(final String address, boolean useTls, String domain, String username, String password) {
        answer(new Runnable() {
            @Override
            public void run() {
                StandInServer.Account known = StandInServer.get().findAccount(address);
                if (known == null) {
                    core.onAppExLoginProtocolServiceCnf("", "", LOGIN_FAILED, ERROR_WRONG_CREDENTIALS, "");
                    return;
                }
                pendingAccount = known;
                pendingSecret = StandInServer.get().newSecret();
                byte[] root = StandInServer.ROOT_CERTIFICATE.getBytes(StandardCharsets.US_ASCII);
                byte[] server = StandInServer.SERVER_CERTIFICATE.getBytes(StandardCharsets.US_ASCII);
                core.onUserAcceptCertWithNamePasswInd(root, new byte[0], root, new byte[0],
                        known.address, pendingSecret, server, 0);
            }
        });
        return 0;
    }

    @Implementation
    protected int loginWithPassword(boolean isTokenPg, final String password, final String secret) {
        answer(new Runnable() {
            @Override
            public void run() {
                StandInServer.Account known = pendingAccount;
                if (known == null || !known.password.equals(password) || !secret.equals(pendingSecret)) {
                    core.onAppExLoginProtocolServiceCnf("", "", LOGIN_FAILED, ERROR_WRONG_CREDENTIALS, "");
                    return;
                }
                pendingAccount = null;
                pendingSecret = null;
                account = known;
                known.reconnectSecret = StandInServer.get().newSecret().getBytes(StandardCharsets.UTF_8);
                known.sessionToken = StandInServer.get().newSecret();
                core.storeReconnectData(known.address.getBytes(StandardCharsets.UTF_8), known.reconnectSecret,
                        StandInServer.ROOT_CERTIFICATE.getBytes(StandardCharsets.US_ASCII),
                        known.sessionToken.getBytes(StandardCharsets.UTF_8));
                core.onAppExLoginProtocolServiceCnf(known.address, known.sessionToken, LOGIN_OK, ERROR_NONE, "");
                core.onConnectionStateChangedCallback(STATE_CONNECTED, 0, known.sessionToken, 0, known.address);
            }
        });
        return 0;
    }

    @Implementation
    protected void cancelLogin() {
        pendingAccount = null;
        pendingSecret = null;
    }

    /**
     * Ends the session: the server forgets the device's reconnect secret and the app drops its
     * reconnect data.
     */
    @Implementation
    protected void logout() {
        if (account != null) {
            account.reconnectSecret = null;
            account = null;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.deleteReconnectData();
            }
        });
    }

    @Implementation
    protected void sendPresenceStatus(final int presenceStatus) {
        if (account != null) {
            account.presence = presenceStatus;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.onMyPresenceStatusChanged(presenceStatus);
            }
        });
    }

    @Implementation
    protected int closeSPTT() {
        account = null;
        return 0;
    }
}
