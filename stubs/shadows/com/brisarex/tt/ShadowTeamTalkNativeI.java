// Stand-in: the native core (library TTNativeToJava), which can't be had here. Under Robolectric
// the core's native methods run these implementations, which talk to StandInServer and answer
// through the same Java methods the real core calls (TeamTalkNativeI.on*, store*, get*), on the
// main thread. Like the real core it keeps a little state of its own: the device's token, the
// messages waiting to be sent and the attachments downloaded here.
package com.brisarex.tt;

import android.os.Handler;
import android.os.Looper;

import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.messages.FileTransferStatus;
import com.Privivel.enums.messages.OfflineMessagesResult;
import com.Privivel.enums.messages.OfflineTokenType;
import com.Privivel.enums.messages.SessionEventType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AttachmentError;
import unnamed.ChatMessage;
import unnamed.ConnectionCause;
import unnamed.ConnectionState;
import unnamed.ControlType;
import unnamed.LoginErrorCode;
import unnamed.LoginResult;
import unnamed.MessageDelivery;
import unnamed.OperationResult;
import unnamed.PasswordCause;

@Implements(TeamTalkNativeI.class)
public class ShadowTeamTalkNativeI {

    /**
     * One entry of a contact list, as onContactListCallback and onContactListStatusChange carry
     * it (users and groups alike).
     */
    public static class ContactRow {
        public String address;
        public String nick;
        public int presence;
        public int connection;
        public int clientType;
        public int type;
        public int sessionStatus;
        public long lastSeen;
        public String sessionId = "";
        public String sessionName = "";
        public int inCall;
        public int adminPrivileges;
        public int myPrivileges;
        public String[] memberNicks = new String[0];
        public String[] memberAddresses = new String[0];
        public int[] memberConnections = new int[0];
        public boolean[] memberAdmins = new boolean[0];
    }

    /**
     * A message this device sends, until the server has it.
     */
    static class Outgoing {
        final long id;
        final String to;
        final String sessionId;
        final String text;
        final String[] files;
        final long[] forwarded;
        final byte[] thumbnail;
        final long expiry;
        final long[] attachmentIds;
        final long sent = StandInServer.now();
        boolean failed;

        Outgoing(long id, String to, String sessionId, String text, String[] files, long[] forwarded, byte[] thumbnail, long expiry) {
            this.id = id;
            this.to = to == null ? "" : to;
            this.sessionId = sessionId == null ? "" : sessionId;
            this.text = text == null ? "" : text;
            this.files = files == null ? new String[0] : files;
            this.forwarded = forwarded == null ? new long[0] : forwarded;
            this.thumbnail = thumbnail;
            this.expiry = expiry;
            this.attachmentIds = new long[this.files.length];
        }
    }

    @RealObject
    TeamTalkNativeI core;

    final Handler main = new Handler(Looper.getMainLooper());
    String tokenPath;
    String version;
    /**
     * The account that asked to log in, until the password arrives.
     */
    StandInServer.Account pendingAccount;
    /**
     * Counts the logins asked for and the cancels: an answer to a login cancelled since is
     * dropped.
     */
    int loginAttempt;
    /**
     * A login waiting for the user to continue past the new-version notice.
     */
    String pendingLoginAddress;
    /**
     * The signed-in account; null while logged out. lastAddress stays after logout.
     */
    StandInServer.Account account;
    String lastAddress;
    /**
     * The contact list is sent, and its changes follow, while subscribed.
     */
    boolean subscribed;
    final LinkedHashMap<Long, Outgoing> unsent = new LinkedHashMap<>();
    /**
     * Attachments on this device (sent from here or downloaded): id to the file's path.
     */
    final HashMap<Long, String> downloads = new HashMap<>();
    /**
     * The token operation waiting for its password (generate or import), and the file to import.
     */
    String tokenOperation;
    String importPath;
    /**
     * The wakelock asked for while a call goes on here.
     */
    boolean wakelockHeld;

    void answer(Runnable runnable) {
        main.post(runnable);
    }

    static StandInServer server() {
        return StandInServer.get();
    }

    String viewer() {
        StandInServer.Account signedIn = account;
        return signedIn != null ? signedIn.address : lastAddress;
    }

    @Implementation
    protected int initTeamTalk(HttpDownload downloader, FileOperation fileOperation, String tokenPath, String ver,
                               String ptf, String fid, String daver, String dnm, String fcmTokenId) {
        this.tokenPath = tokenPath;
        this.version = ver;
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
        StandInServer.Account known = server().findAccount(sip == null ? null : new String(sip, StandardCharsets.UTF_8));
        if (known == null || known.reconnectSecret == null || !Arrays.equals(known.reconnectSecret, core.getReconnectPassword())) {
            core.deleteReconnectData();
            core.onConnectionStateChangedCallback(ConnectionState.eLoggedOutCS.ordinal(), 0, "", 0, "");
            return;
        }
        signIn(known);
        core.onConnectionStateChangedCallback(ConnectionState.eReconnectedCS.ordinal(), 0, known.sessionToken, 0, known.address);
        server().signedIn(known, this);
        flushUnsent();
    }

    void signIn(StandInServer.Account known) {
        account = known;
        lastAddress = known.address;
    }

    /* ------------------------------------------------------------------------------------------
       Token
       ------------------------------------------------------------------------------------------ */

    boolean hasToken() {
        return tokenPath != null && new File(tokenPath).exists();
    }

    void reportToken() {
        if (hasToken()) {
            tokenNotify(OfflineMessagesResult.OffMsgsTokenReady, OfflineTokenType.SwTokenType);
        } else {
            tokenNotify(OfflineMessagesResult.NoOffMsgsTokenFound, OfflineTokenType.Unknown);
        }
    }

    void tokenNotify(OfflineMessagesResult result, OfflineTokenType type) {
        core.onOffMsgTokenNotify(result.ordinal(), type.ordinal());
    }

    void postToken(final OfflineMessagesResult result, final OfflineTokenType type) {
        answer(new Runnable() {
            @Override
            public void run() {
                tokenNotify(result, type);
            }
        });
    }

    /**
     * A new token is protected by a password the user gives next (setTokenPassword).
     */
    @Implementation
    protected void generateToken() {
        tokenOperation = "generate";
        postToken(OfflineMessagesResult.OffMsgsTokenEnterPwd, OfflineTokenType.Unknown);
    }

    /**
     * A token file is imported once the user gives the password it was protected with.
     */
    @Implementation
    protected void importToken(String path) {
        String[] token = readToken(path);
        if (token == null) {
            postToken(OfflineMessagesResult.OffMsgsTokenImportError, OfflineTokenType.Unknown);
            return;
        }
        tokenOperation = "import";
        importPath = path;
        postToken(OfflineMessagesResult.OffMsgsTokenEnterPwd, OfflineTokenType.Unknown);
    }

    @Implementation
    protected void setTokenPassword(final String password) {
        final String operation = tokenOperation;
        answer(new Runnable() {
            @Override
            public void run() {
                if ("generate".equals(operation)) {
                    if (password == null || password.isEmpty()) {
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenPwdFailed, OfflineTokenType.Unknown);
                        return;
                    }
                    tokenOperation = null;
                    tokenNotify(OfflineMessagesResult.OffMsgsStartGenerateKey, OfflineTokenType.SwTokenType);
                    if (!writeToken(tokenPath, hash(password), server().newSecret())) {
                        tokenNotify(OfflineMessagesResult.GeneralOffMsgsTokenErr, OfflineTokenType.Unknown);
                        return;
                    }
                    tokenNotify(OfflineMessagesResult.OffMsgsTokenReady, OfflineTokenType.SwTokenType);
                } else if ("import".equals(operation)) {
                    String[] token = readToken(importPath);
                    if (token == null) {
                        tokenOperation = null;
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenImportError, OfflineTokenType.Unknown);
                    } else if (!token[1].equals(hash(password == null ? "" : password))) {
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenPwdFailed, OfflineTokenType.Unknown);
                    } else if (!writeToken(tokenPath, token[1], token[2])) {
                        tokenOperation = null;
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenImportError, OfflineTokenType.Unknown);
                    } else {
                        tokenOperation = null;
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenImportedSucc, OfflineTokenType.SwTokenType);
                        tokenNotify(OfflineMessagesResult.OffMsgsTokenReady, OfflineTokenType.SwTokenType);
                    }
                }
            }
        });
    }

    @Implementation
    protected void exportToken(final String path) {
        String[] token = readToken(tokenPath);
        boolean written = token != null && writeToken(path, token[1], token[2]);
        postToken(written ? OfflineMessagesResult.OffMsgsTokenExportedSucc : OfflineMessagesResult.OffMsgsTokenExportError,
                OfflineTokenType.Unknown);
    }

    @Implementation
    protected void deleteToken() {
        boolean deleted = hasToken() && new File(tokenPath).delete();
        postToken(deleted ? OfflineMessagesResult.OffMsgsTokenDeleteSucc : OfflineMessagesResult.OffMsgsTokenDeleteError,
                OfflineTokenType.Unknown);
    }

    @Implementation
    protected void cancelTokenInit() {
        tokenOperation = null;
        postToken(OfflineMessagesResult.TimerInitOffMsgsSecurityCanceled, OfflineTokenType.Unknown);
    }

    static final String TOKEN_HEADER = "stand-in offline message token";

    /**
     * A token file: its header, the hash of its password and its key; null if the file is none.
     */
    static String[] readToken(String path) {
        try {
            String[] lines = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split("\n");
            return lines.length == 3 && lines[0].equals(TOKEN_HEADER) ? lines : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static boolean writeToken(String path, String passwordHash, String key) {
        try {
            Files.write(new File(path).toPath(), (TOKEN_HEADER + "\n" + passwordHash + "\n" + key).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /* ------------------------------------------------------------------------------------------
       Login
       ------------------------------------------------------------------------------------------ */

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
     * The first step of a login: a device with an outdated app is told of the new version first;
     * then the server shows its certificate and waits for the password (loginWithPassword). An
     * unknown account is refused at once.
     */
    @Implementation
    protected int login(final String address, boolean useTls, String domain, String username, String password) {
        final int attempt = ++loginAttempt;
        answer(new Runnable() {
            @Override
            public void run() {
                if (attempt != loginAttempt) {
                    return;
                }
                if (server().outdated(version)) {
                    pendingLoginAddress = address;
                    core.onNewVersion(server().versionNotice());
                    return;
                }
                offerCertificate(address);
            }
        });
        return 0;
    }

    /**
     * The server's certificate with its issuer's and the root's, the account's address and a nonce;
     * an account whose login asks for attestation also gets the nonce to attest with (cause
     * PasswordWithAttest).
     */
    void offerCertificate(String address) {
        StandInServer.Account known = server().findAccount(address);
        if (known == null) {
            loginFailed(LoginErrorCode.WrongCredentials);
            return;
        }
        pendingAccount = known;
        byte[] root = StandInServer.ROOT_CERTIFICATE.getBytes(StandardCharsets.US_ASCII);
        byte[] certificate = StandInServer.SERVER_CERTIFICATE.getBytes(StandardCharsets.US_ASCII);
        byte[] attestNonce = known.attestation ? server().newSecret().getBytes(StandardCharsets.US_ASCII) : null;
        core.onUserAcceptCertWithNamePasswInd(certificate, root, root, new byte[0],
                known.address, server().newSecret(), attestNonce,
                known.attestation ? ConnectionCause.PasswordWithAttest.value : ConnectionCause.Unknown.value);
    }

    void loginFailed(LoginErrorCode cause) {
        core.onAppExLoginProtocolServiceCnf("", "", LoginResult.eFailedLPR.ordinal(), cause.code, "");
    }

    @Implementation
    protected void newAppVersionContinueLogin(final boolean continueLogin) {
        answer(new Runnable() {
            @Override
            public void run() {
                String address = pendingLoginAddress;
                pendingLoginAddress = null;
                if (address == null) {
                    return;
                }
                if (continueLogin) {
                    offerCertificate(address);
                } else {
                    loginFailed(LoginErrorCode.ServiceCanceledByUser);
                }
            }
        });
    }

    @Implementation
    protected int loginWithPassword(boolean isTokenPg, final String password, final String secret) {
        final int attempt = loginAttempt;
        answer(new Runnable() {
            @Override
            public void run() {
                if (attempt != loginAttempt) {
                    return;
                }
                StandInServer.Account known = pendingAccount;
                if (known == null || !known.password.equals(password)) {
                    loginFailed(LoginErrorCode.WrongCredentials);
                    return;
                }
                pendingAccount = null;
                signIn(known);
                known.reconnectSecret = server().newSecret().getBytes(StandardCharsets.UTF_8);
                known.sessionToken = server().newSecret();
                core.storeReconnectData(known.address.getBytes(StandardCharsets.UTF_8), known.reconnectSecret,
                        StandInServer.ROOT_CERTIFICATE.getBytes(StandardCharsets.US_ASCII),
                        known.sessionToken.getBytes(StandardCharsets.UTF_8));
                core.onAppExLoginProtocolServiceCnf(known.address, known.sessionToken, LoginResult.eOkLPR.ordinal(),
                        LoginErrorCode.NoError.code, "");
                core.onConnectionStateChangedCallback(ConnectionState.ConnectionCryptReady.ordinal(), 0, known.sessionToken, 0, known.address);
                server().signedIn(known, ShadowTeamTalkNativeI.this);
                // a subscription asked for before the login is served once signed in
                if (subscribed) {
                    reportContactList(server().contactList(known));
                }
                flushUnsent();
            }
        });
        return 0;
    }

    @Implementation
    protected void cancelLogin() {
        loginAttempt++;
        pendingAccount = null;
        pendingLoginAddress = null;
    }

    /**
     * Ends the session: the server forgets the device's reconnect secret and the app drops its
     * reconnect data.
     */
    @Implementation
    protected void logout() {
        StandInServer.Account signedIn = account;
        if (signedIn != null) {
            signedIn.reconnectSecret = null;
            account = null;
            subscribed = false;
            server().signedOut(signedIn, this);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.deleteReconnectData();
            }
        });
    }

    @Implementation
    protected int closeSPTT() {
        StandInServer.Account signedIn = account;
        account = null;
        if (signedIn != null) {
            server().signedOut(signedIn, this);
        }
        return 0;
    }

    @Implementation
    protected void sendPresenceStatus(final int presenceStatus) {
        final StandInServer.Account signedIn = account;
        if (signedIn == null) {
            return;
        }
        server().setPresenceOf(signedIn, presenceStatus);
        reportPresence(presenceStatus);
    }

    /* ------------------------------------------------------------------------------------------
       Passwords and resources
       ------------------------------------------------------------------------------------------ */

    @Implementation
    protected void changePassword(final String oldPassword, final String newPassword) {
        final StandInServer.Account signedIn = account;
        answer(new Runnable() {
            @Override
            public void run() {
                PasswordCause cause;
                synchronized (server()) {
                    if (signedIn == null) {
                        cause = PasswordCause.LostConnection;
                    } else if (!signedIn.password.equals(oldPassword)) {
                        cause = PasswordCause.BadOldPassword;
                    } else if (!StandInServer.meetsPolicy(newPassword) || newPassword.equals(oldPassword)) {
                        cause = PasswordCause.PasswordPolicyNotMet;
                    } else {
                        signedIn.password = newPassword;
                        signedIn.passwordExpiresInDays = -1;
                        cause = null;
                    }
                }
                if (cause == null) {
                    core.onPasswordChanged(OperationResult.Ok.code, PasswordCause.Unknown.code);
                } else {
                    core.onPasswordChanged(OperationResult.Failed.code, cause.code);
                }
            }
        });
    }

    @Implementation
    protected void estimatePasswordQuality(final String password) {
        final String text = password == null ? "" : password;
        final int[] quality = StandInServer.passwordQuality(text);
        answer(new Runnable() {
            @Override
            public void run() {
                String warning = text.length() < StandInServer.MIN_PASSWORD_CHARS ? "Too short"
                        : quality[0] < StandInServer.MIN_PASSWORD_SCORE ? "Too easy to guess" : "";
                String suggestion = warning.isEmpty() ? "" : "Use a longer password that mixes letters, digits and symbols";
                core.onEstimatePasswordQuality(text, StandInServer.MIN_PASSWORD_CHARS, StandInServer.MIN_PASSWORD_SCORE,
                        quality[0], quality[1], warning, suggestion);
            }
        });
    }

    @Implementation
    protected void getExternalResource(final String key, final String language) {
        final String link = server().resources.get(key);
        answer(new Runnable() {
            @Override
            public void run() {
                core.onGetExternalResource(link == null ? "" : language == null || language.isEmpty() ? link : link + "?lang=" + language);
            }
        });
    }

    /* ------------------------------------------------------------------------------------------
       Contacts and recents
       ------------------------------------------------------------------------------------------ */

    @Implementation
    protected void subscribeContacts(boolean subscribe) {
        subscribed = subscribe;
        StandInServer.Account signedIn = account;
        if (subscribe && signedIn != null) {
            reportContactList(server().contactList(signedIn));
        }
    }

    @Implementation
    protected void recentListRead(long lastUt) {
        StandInServer.Account signedIn = account;
        if (signedIn != null) {
            server().recentsRead(signedIn, lastUt);
        }
    }

    @Implementation
    protected void deleteRecentItem(long[] ids) {
        StandInServer.Account signedIn = account;
        if (signedIn != null) {
            server().deleteRecents(signedIn, ids);
        }
    }

    @Implementation
    protected void getRecentDetail(String peer, String resId) {
        StandInServer.Account signedIn = account;
        final List<StandInServer.Recent> details = signedIn != null && peer != null
                ? server().recentsWith(signedIn, peer) : new ArrayList<StandInServer.Recent>();
        answer(new Runnable() {
            @Override
            public void run() {
                core.onStartRecentDetail();
                for (StandInServer.Recent recent : details) {
                    core.onRecentDetail(recent.peer, recent.peerNick, recent.sessionId, recent.count, recent.type.ordinal(),
                            false, !recent.seen, recent.time, recent.time, recent.callName, recent.callType,
                            recent.others, recent.seen ? 0 : recent.count);
                }
                core.onEndRecentDetail();
            }
        });
    }

    /* ------------------------------------------------------------------------------------------
       Groups
       ------------------------------------------------------------------------------------------ */

    @Implementation
    protected void leaveSession(final String groupId, final String address) {
        final String by = viewer();
        answer(new Runnable() {
            @Override
            public void run() {
                int[] result = account == null ? new int[]{OperationResult.Failed.code, 0}
                        : server().leaveGroup(by, groupId, address);
                core.onLeaveSession(result[0], result[1], groupId, address);
            }
        });
    }

    @Implementation
    protected void changeTalkMode(final String groupId, final int talkMode) {
        final String by = viewer();
        answer(new Runnable() {
            @Override
            public void run() {
                int[] result = server().talkMode(by, groupId, talkMode);
                core.onChangeTalkMode(result[0], result[1], groupId, talkMode, result[2]);
            }
        });
    }

    @Implementation
    protected void changeSessionName(final String groupId, final String name) {
        final String by = viewer();
        answer(new Runnable() {
            @Override
            public void run() {
                server().renameGroup(by, groupId, name);
            }
        });
    }

    @Implementation
    protected void changeSessionAdmin(final String groupId, final int role, final String address, final int privilege) {
        final String by = viewer();
        answer(new Runnable() {
            @Override
            public void run() {
                int[] result = server().changeAdmin(by, groupId, role, address, privilege);
                core.onChangeSessionAdmin(result[0], result[1], groupId, role, privilege);
            }
        });
    }

    /* ------------------------------------------------------------------------------------------
       Messages
       ------------------------------------------------------------------------------------------ */

    /**
     * Queues a message (to a user, or to a group by its session id) with new files (paths) or
     * forwarded attachments (ids); it is shown as unsent at once and goes to the server while
     * signed in.
     */
    @Implementation
    protected void sendTxtMessage(String to, String sessionId, String text, String[] files, LinkedList thumbnails,
                                  long[] attachmentIds, long expiry) {
        byte[] thumbnail = thumbnails != null && !thumbnails.isEmpty() && thumbnails.getFirst() instanceof byte[]
                ? (byte[]) thumbnails.getFirst() : new byte[0];
        final Outgoing outgoing = new Outgoing(server().nextId(), to, sessionId, text, files, attachmentIds, thumbnail, expiry);
        for (int i = 0; i < outgoing.files.length; i++) {
            outgoing.attachmentIds[i] = server().nextId();
        }
        synchronized (unsent) {
            unsent.put(outgoing.id, outgoing);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.onUnsendMsgAdd(outgoing.id);
                if (account != null) {
                    upload(outgoing);
                }
            }
        });
    }

    void flushUnsent() {
        ArrayList<Outgoing> waiting;
        synchronized (unsent) {
            waiting = new ArrayList<>(unsent.values());
        }
        for (Outgoing outgoing : waiting) {
            if (!outgoing.failed) {
                upload(outgoing);
            }
        }
    }

    /**
     * Hands a queued message to the server: its files are uploaded first, forwarded attachments
     * must exist there.
     */
    void upload(Outgoing outgoing) {
        StandInServer.Account sender = account;
        if (sender == null) {
            return;
        }
        ArrayList<StandInServer.Attachment> files = new ArrayList<>();
        for (int i = 0; i < outgoing.files.length; i++) {
            String path = outgoing.files[i];
            if (path == null || path.isEmpty()) {
                StandInServer.Attachment forwarded = i < outgoing.forwarded.length ? server().attachment(outgoing.forwarded[i]) : null;
                if (forwarded == null) {
                    refuse(outgoing, MessageDelivery.FileIdNotFound);
                    return;
                }
                files.add(forwarded);
                continue;
            }
            File file = new File(path);
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException | RuntimeException e) {
                core.onAttachmentChange(outgoing.id, 0, outgoing.attachmentIds[i], outgoing.attachmentIds[i], file.getName(),
                        FileTransferStatus.UploadFailed.ordinal(), 0, "", 0, AttachmentError.eCannotOpenInputFileEAFC.code);
                refuse(outgoing, MessageDelivery.FileNotUploadedCompletly);
                return;
            }
            files.add(server().storeAttachment(file.getName(), data, outgoing.thumbnail));
            downloads.put(files.get(files.size() - 1).id, file.getPath());
        }
        StandInServer.Message message;
        try {
            message = server().send(sender.address, outgoing.to, outgoing.sessionId, outgoing.text, files, outgoing.expiry);
        } catch (StandInServer.Refused refused) {
            refuse(outgoing, refused.cause);
            return;
        }
        synchronized (unsent) {
            unsent.remove(outgoing.id);
        }
        core.onOffMsgSend(message.id, outgoing.id, OperationResult.Ok.code, MessageDelivery.Unknown.code);
    }

    void refuse(Outgoing outgoing, MessageDelivery cause) {
        outgoing.failed = true;
        core.onOffMsgSend(outgoing.id, outgoing.id, OperationResult.Failed.code, cause.code);
        core.onUnsendMsgAdd(outgoing.id);
    }

    /**
     * Fills the app's message object (ChatMessage.init / initAttachment) with a message as this
     * device's account sees it: a queued one (unsent) or one from the server, with the moment it
     * expires (sent time plus lifetime, in seconds).
     */
    @Implementation
    protected void readTxtMessage(long id, IMessageDto dto, boolean unsentMessage) {
        if (!(dto instanceof ChatMessage)) {
            return;
        }
        ChatMessage message = (ChatMessage) dto;
        String me = viewer();
        Outgoing outgoing;
        synchronized (unsent) {
            outgoing = unsent.get(id);
        }
        if (outgoing != null) {
            int type = outgoing.failed ? SessionEventType.UnsendFailed.value : SessionEventType.Unsend.value;
            message.init(me, outgoing.sessionId, outgoing.to, type, outgoing.text, "", server().nickOf(me),
                    server().nickOf(outgoing.to), outgoing.sent, 0, true, outgoing.files.length, outgoing.expiry > 0,
                    outgoing.expiry > 0 ? outgoing.sent + outgoing.expiry : 0, 0, new String[0], new String[0], new int[0]);
            for (int i = 0; i < outgoing.files.length; i++) {
                String name = outgoing.files[i] == null || outgoing.files[i].isEmpty() ? "" : new File(outgoing.files[i]).getName();
                FileTransferStatus status = outgoing.failed ? FileTransferStatus.UploadFailed : FileTransferStatus.UploadQueued;
                message.initAttachment(name, name, outgoing.attachmentIds[i], status.value, 0, 0, outgoing.thumbnail);
            }
            return;
        }
        synchronized (server()) {
            StandInServer.Message stored = server().messages.get(id);
            if (stored == null || me == null || !stored.visibleTo(me)) {
                return;
            }
            boolean outgoingCopy = stored.from.equals(me);
            int type = stored.isServerMessage() ? stored.event
                    : outgoingCopy ? SessionEventType.Outbox.value : SessionEventType.Inbox.value;
            boolean readable = !stored.expired && (outgoingCopy || stored.isServerMessage() || hasToken());
            int[] connections = new int[stored.sips.length];
            for (int i = 0; i < connections.length; i++) {
                StandInServer.Account participant = server().accounts.get(stored.sips[i]);
                connections[i] = participant != null && participant.isOnline() ? 1 : 2;
            }
            int status = stored.statusFor(me);
            message.init(stored.from, stored.sessionId, stored.to, type, stored.text, stored.systemText,
                    server().nickOf(stored.from), stored.to.isEmpty() ? "" : server().nickOf(stored.to), stored.sent, 0,
                    readable, stored.attachments.size(), stored.expiry > 0,
                    stored.expiry > 0 ? stored.sent + stored.expiry : 0, status, stored.nicks.clone(),
                    stored.sips.clone(), connections);
            for (StandInServer.Attachment attachment : stored.attachments) {
                String local = downloads.containsKey(attachment.id) ? new File(downloads.get(attachment.id)).getName() : null;
                FileTransferStatus transfer = outgoingCopy ? FileTransferStatus.UploadComplete
                        : local != null ? FileTransferStatus.DownloadComplete : FileTransferStatus.Unknown;
                message.initAttachment(local != null ? local : attachment.name, attachment.name, attachment.id, transfer.value,
                        transfer == FileTransferStatus.Unknown ? 0 : 100, attachment.data.length, attachment.thumbnail);
            }
            if (!outgoingCopy) {
                stored.handedTo.add(me);
            }
        }
    }

    @Implementation
    protected void setTxtMessageAsRead(long[] ids) {
        StandInServer.Account signedIn = account;
        if (signedIn != null && ids != null) {
            server().markRead(signedIn.address, ids);
        }
    }

    /**
     * Deletes messages from this device's account (queued ones from the queue).
     */
    @Implementation
    protected void deleteMsg(final long[] ids, boolean isTime) {
        if (ids == null) {
            return;
        }
        synchronized (unsent) {
            for (long id : ids) {
                unsent.remove(id);
            }
        }
        String me = viewer();
        if (me != null) {
            server().deleteFor(me, ids);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.onMsgDeleted(ids, 0, 0);
            }
        });
    }

    /**
     * Per recipient of a message: delivered and read times (ms) and status flags.
     */
    @Implementation
    protected void getStatusOffMsg(final long id) {
        String[] addresses;
        String[] nicks;
        long[] delivered;
        long[] read;
        int[] states;
        synchronized (server()) {
            StandInServer.Message message = server().messages.get(id);
            int count = message != null ? message.delivered.size() : 0;
            addresses = new String[count];
            nicks = new String[count];
            delivered = new long[count];
            read = new long[count];
            states = new int[count];
            int i = 0;
            if (message != null) {
                for (Map.Entry<String, Long> recipient : message.delivered.entrySet()) {
                    addresses[i] = recipient.getKey();
                    nicks[i] = server().nickOf(recipient.getKey());
                    delivered[i] = recipient.getValue();
                    Long readAt = message.read.get(recipient.getKey());
                    read[i] = readAt != null ? readAt : 0;
                    states[i] = (delivered[i] > 0 ? 2 : 0) | (read[i] > 0 ? 4 : 0);
                    i++;
                }
            }
        }
        final String[] a = addresses;
        final String[] n = nicks;
        final long[] d = delivered;
        final long[] r = read;
        final int[] s = states;
        answer(new Runnable() {
            @Override
            public void run() {
                core.onStatusOffMsg(id, a, n, d, r, s);
            }
        });
    }

    /**
     * Downloads an attachment into the given file of the attachments folder.
     */
    @Implementation
    protected void downloadAttachment(final String path, final long attachmentId) {
        answer(new Runnable() {
            @Override
            public void run() {
                StandInServer.Attachment attachment;
                long messageId = 0;
                synchronized (server()) {
                    attachment = server().attachments.get(attachmentId);
                    messageId = messageOf(attachmentId);
                }
                File file = new File(path);
                if (attachment == null) {
                    core.onAttachmentChange(messageId, 0, attachmentId, attachmentId, file.getName(),
                            FileTransferStatus.DownloadFailed.ordinal(), 0, "", 0, AttachmentError.eFileNotFoundEAFC.code);
                    return;
                }
                try {
                    Files.write(file.toPath(), attachment.data);
                } catch (IOException | RuntimeException e) {
                    core.onAttachmentChange(messageId, 0, attachmentId, attachmentId, attachment.name,
                            FileTransferStatus.DownloadFailed.ordinal(), attachment.data.length, "", 0,
                            AttachmentError.eCannotOpenOutputFileEAFC.code);
                    return;
                }
                downloads.put(attachmentId, file.getPath());
                core.onAttachmentChange(messageId, 0, attachmentId, attachmentId, file.getName(),
                        FileTransferStatus.DownloadComplete.ordinal(), attachment.data.length, "", 100, AttachmentError.eUnknownEAFC.code);
            }
        });
    }

    /**
     * Drops this device's copy of an attachment.
     */
    @Implementation
    protected void deleteAttachment(final long attachmentId) {
        answer(new Runnable() {
            @Override
            public void run() {
                String local = downloads.remove(attachmentId);
                StandInServer.Attachment attachment;
                long messageId;
                synchronized (server()) {
                    attachment = server().attachments.get(attachmentId);
                    messageId = messageOf(attachmentId);
                }
                if (local != null) {
                    new File(local).delete();
                }
                core.onAttachmentChange(messageId, 0, attachmentId, attachmentId, attachment != null ? attachment.name : "",
                        FileTransferStatus.Unknown.ordinal(), 0, "", 0, AttachmentError.eUnknownEAFC.code);
            }
        });
    }

    long messageOf(long attachmentId) {
        String me = viewer();
        for (StandInServer.Message message : server().messages.values()) {
            if (me != null && message.visibleTo(me)) {
                for (StandInServer.Attachment attachment : message.attachments) {
                    if (attachment.id == attachmentId) {
                        return message.id;
                    }
                }
            }
        }
        return 0;
    }

    /* ------------------------------------------------------------------------------------------
       Calls
       ------------------------------------------------------------------------------------------ */

    /**
     * A new call session on this device, for a group or user (number) or for the invited list
     * (null); TTSession wraps the handle returned.
     */
    @Implementation
    protected long createSession(String number) {
        return server().newLeg(this, number).handle;
    }

    /* ------------------------------------------------------------------------------------------
       What the server tells this device
       ------------------------------------------------------------------------------------------ */

    void reportFeatures(final EnumMap<ControlType, String> features) {
        answer(new Runnable() {
            @Override
            public void run() {
                for (ControlType type : ControlType.values()) {
                    if (type == ControlType.ControlTypeLast) {
                        continue;
                    }
                    String value = features.get(type);
                    core.onGuiSetControlFlagsInd(type.ordinal(), value != null, value != null ? value : "");
                }
            }
        });
    }

    void reportPresence(final int presence) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onMyPresenceStatusChanged(presence);
            }
        });
    }

    void reportPasswordExpiry(final int days) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onForcePasswordChange(days);
            }
        });
    }

    void reportNewVersion(final String notice) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onNewVersion(notice);
            }
        });
    }

    void reportDeregistered(final int reason, final String message) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onAppExDeregisterByServerCallback(reason, message);
            }
        });
    }

    void contactArgs(ContactRow row, boolean change) {
        if (change) {
            core.onContactListStatusChange(row.address, row.nick, row.presence, row.connection, row.clientType, row.type,
                    row.sessionStatus, row.lastSeen, 0, 0, row.sessionId, row.sessionName, row.inCall, row.adminPrivileges,
                    row.myPrivileges, row.memberNicks, row.memberAddresses, row.memberConnections, row.memberAdmins);
        } else {
            core.onContactListCallback(row.address, row.nick, row.presence, row.connection, row.clientType, row.type,
                    row.sessionStatus, row.lastSeen, 0, 0, row.sessionId, row.sessionName, row.inCall, row.adminPrivileges,
                    row.myPrivileges, row.memberNicks, row.memberAddresses, row.memberConnections, row.memberAdmins);
        }
    }

    void reportContactList(final List<ContactRow> rows) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onStartContactList();
                for (ContactRow row : rows) {
                    contactArgs(row, false);
                }
                core.onEndContactList();
            }
        });
    }

    void reportContactChange(final ContactRow row) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (subscribed) {
                    contactArgs(row, true);
                }
            }
        });
    }

    void reportRecents(final List<StandInServer.Recent> recents) {
        final ArrayList<Object[]> rows = new ArrayList<>();
        for (int i = recents.size() - 1; i >= 0; i--) {
            StandInServer.Recent recent = recents.get(i);
            rows.add(new Object[]{recent.peer, recent.sessionId, recent.count, recent.type.ordinal(), recent.peerNick,
                    !recent.seen, recent.time, recent.callName, recent.callType, recent.others, recent.seen ? 0 : recent.count,
                    recent.id});
        }
        answer(new Runnable() {
            @Override
            public void run() {
                core.onStartRecentList();
                for (Object[] row : rows) {
                    long time = (Long) row[6];
                    core.onRecentList((String) row[0], (String) row[1], (Integer) row[2], (Integer) row[3], (String) row[4],
                            false, (Boolean) row[5], time, time, (String) row[7], (Integer) row[8], 0, (Integer) row[9] + 1,
                            true, (Integer) row[10], (Long) row[11]);
                }
                core.onEndRecentList();
            }
        });
    }

    /**
     * New (or again all) messages for this device: the app reads each (readTxtMessage).
     */
    void reportMessagesLoaded(final List<Long> ids) {
        answer(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    core.onOffMsgLoaded(ids.get(i), i + 1, ids.size());
                }
            }
        });
    }

    void reportMessageStatus(final long id, final int status) {
        answer(new Runnable() {
            @Override
            public void run() {
                core.onOffMsgChanged(id, status);
            }
        });
    }

    void reportIncomingCall(final StandInServer.Leg leg, StandInServer.Call call, final String from, final int origin) {
        final String key = call.key;
        final String name = server().nameFor(leg);
        final int talkMode = call.talkMode;
        answer(new Runnable() {
            @Override
            public void run() {
                core.onInviteToConference(leg.handle, key, origin, from, name, talkMode);
            }
        });
    }

    void reportCallState(final StandInServer.Leg leg) {
        final int state = leg.state;
        final int reason = leg.reason;
        answer(new Runnable() {
            @Override
            public void run() {
                TTSession session = leg.session;
                if (session != null) {
                    session.onCallStateChanged(state, 0, reason, 0);
                }
                updateWakelock(leg.type);
            }
        });
    }

    /**
     * As a core does, holds a wakelock while a call goes on on this device: asks for it with the
     * call's type when the first call starts, releases it (-1, every lock) when the last one ends.
     */
    void updateWakelock(int callType) {
        boolean inCall = false;
        synchronized (server()) {
            for (StandInServer.Leg leg : server().legs.values()) {
                inCall |= leg.device == this && leg.state != CallState.Unknown.value && leg.state != CallState.NotInCall.value;
            }
        }
        if (inCall != wakelockHeld) {
            wakelockHeld = inCall;
            if (inCall) {
                core.AcquireWakelock(callType);
            } else {
                core.ReleaseWakelock(-1);
            }
        }
    }

    void reportInviteResult(final StandInServer.Leg leg, final int result, final int cause, final int origin) {
        answer(new Runnable() {
            @Override
            public void run() {
                TTSession session = leg.session;
                if (session != null) {
                    session.onInviteUsersCnf(result, cause, 0, "", origin);
                }
            }
        });
    }

    void reportParticipants(final StandInServer.Leg leg, final int action, final String[] addresses) {
        answer(new Runnable() {
            @Override
            public void run() {
                TTSession session = leg.session;
                if (session != null) {
                    session.onParticipantListChanged(action, addresses);
                }
            }
        });
    }

    void reportMutedBy(final StandInServer.Leg leg, final String address, final String nick) {
        answer(new Runnable() {
            @Override
            public void run() {
                TTSession session = leg.session;
                if (session != null) {
                    session.onMuteActive(address, nick);
                }
            }
        });
    }

    void reportSessionName(final StandInServer.Leg leg) {
        answer(new Runnable() {
            @Override
            public void run() {
                TTSession session = leg.session;
                if (session != null) {
                    session.onSessionNameChanged(OperationResult.Ok.code, 0, "", "");
                }
            }
        });
    }
}
