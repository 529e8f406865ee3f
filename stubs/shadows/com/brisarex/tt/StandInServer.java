// Stand-in: the messenger's server, which can't be had here. A small in-memory server that the
// stand-in core (ShadowTeamTalkNativeI, ShadowTTSession) talks to: it holds the accounts with their
// contact lists, presence and features, the groups with their admins, privileges and talk mode,
// the messages with their attachments and statuses, the recents and the calls with their
// participants. The other side of a conversation or call is driven through its own public methods
// (another account comes online, sends a message, calls, answers, hangs up...), which the start
// and the tests call.
package com.brisarex.tt;

import android.os.Handler;
import android.os.Looper;

import com.Privivel.enums.conference.AdminChangeFailure;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallInviteResult;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.FailureCause;
import com.Privivel.enums.conference.InviteCnfCausality;
import com.Privivel.enums.conference.ParticipantListAction;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.enums.conference.SessionRole;
import com.Privivel.enums.messages.MessageStatusFlag;
import com.Privivel.enums.messages.SessionEventType;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import unnamed.CallOrigin;
import unnamed.CallType;
import unnamed.ControlType;
import unnamed.MessageDelivery;
import unnamed.OperationResult;
import unnamed.RecentType;
import unnamed.TalkMode;
import unnamed.TalkState;

/**
 * The server's state. One instance serves the process; reset() empties it. Every method that
 * reads or changes the state holds the server's lock; answers to a device go through that
 * device's core (ShadowTeamTalkNativeI), which posts them on the main thread.
 */
public class StandInServer {

    /**
     * An account the server holds.
     */
    public static class Account {
        public final String address;
        public String password;
        public final String displayName;
        /**
         * The secret handed to the device at login, with which it reconnects without the
         * password; null until the first login.
         */
        public byte[] reconnectSecret;
        public String sessionToken;
        /**
         * The presence the user chose (PresenceState code).
         */
        public int presence = PresenceState.OnlinePST.value;
        /**
         * Connected from a device the tests drive (the app's device counts through device).
         */
        public boolean online;
        /**
         * The app's core while this account is signed in there; null otherwise.
         */
        public ShadowTeamTalkNativeI device;
        public int clientType = ClientType.Android.value;
        /**
         * When the account was last connected, in seconds; 0 if never.
         */
        public long lastSeen;
        /**
         * The users on the account's contact list.
         */
        public final LinkedHashSet<String> contacts = new LinkedHashSet<>();
        /**
         * The features the server allows the account, with the value each carries.
         */
        public final EnumMap<ControlType, String> features = new EnumMap<>(ControlType.class);
        /**
         * Days until the password expires, told at login: 0 when it has expired, -1 when it does
         * not expire.
         */
        public int passwordExpiresInDays = -1;
        /**
         * The login asks the device for an attestation (a device check) before the password.
         */
        public boolean attestation;
        public final ArrayList<Recent> recents = new ArrayList<>();

        public Account(String address, String password, String displayName) {
            this.address = address;
            this.password = password;
            this.displayName = displayName;
            features.put(ControlType.ConfConference, "");
            features.put(ControlType.ConfChatFileTransferPermitted, "");
            features.put(ControlType.CallPermitted, "");
            features.put(ControlType.OffMsgPermitted, "");
            features.put(ControlType.OffMsgFileTransferPermitted, "");
            features.put(ControlType.SetPresenceStatusPermitted, "");
            features.put(ControlType.LifespanValuesPermitted, "*N,30s,5m,1h,1D,1W");
        }

        public boolean isOnline() {
            return online || device != null;
        }
    }

    /**
     * A group session: its members, admins, talk mode and the privileges kept for admins
     * (PresencePrivilege flags; a *_Disabled flag takes the privilege from everyone).
     */
    public static class Group {
        public final String id;
        public String name;
        public int talkMode = TalkMode.CallTalkMode.code;
        public final LinkedHashSet<String> members = new LinkedHashSet<>();
        public final LinkedHashSet<String> admins = new LinkedHashSet<>();
        public int adminPrivileges;

        public Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Attachment {
        public final long id;
        public final String name;
        public final byte[] data;
        public final byte[] thumbnail;

        public Attachment(long id, String name, byte[] data, byte[] thumbnail) {
            this.id = id;
            this.name = name;
            this.data = data;
            this.thumbnail = thumbnail;
        }
    }

    /**
     * A message as the server stores it, one copy for the sender and every recipient.
     */
    public static class Message {
        public final long id;
        public final String from;
        /**
         * The recipient of a one-to-one message; "" in a group.
         */
        public final String to;
        /**
         * The group of a group message; "" for a one-to-one message.
         */
        public final String sessionId;
        /**
         * SessionEventType of a server message (group created, renamed, ...); 0 for a user's
         * message, whose type depends on who reads it (Outbox for the sender, else Inbox).
         */
        public final int event;
        public String text;
        public String systemText = "";
        public String[] sips = new String[0];
        public String[] nicks = new String[0];
        /**
         * Sent time and time to live, in seconds; 0 lives for ever.
         */
        public final long sent;
        public final long expiry;
        public boolean expired;
        public final ArrayList<Attachment> attachments = new ArrayList<>();
        /**
         * The recipients, with when the message reached them and when they read it (ms, 0 = not
         * yet).
         */
        public final LinkedHashMap<String, Long> delivered = new LinkedHashMap<>();
        public final LinkedHashMap<String, Long> read = new LinkedHashMap<>();
        /**
         * Accounts whose device has already been handed the message once.
         */
        public final HashSet<String> handedTo = new HashSet<>();
        /**
         * Accounts that deleted the message for themselves.
         */
        public final HashSet<String> deletedFor = new HashSet<>();

        Message(long id, String from, String to, String sessionId, int event, String text, long sent, long expiry) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.sessionId = sessionId;
            this.event = event;
            this.text = text;
            this.sent = sent;
            this.expiry = expiry;
        }

        public boolean isServerMessage() {
            return event != 0;
        }

        public boolean visibleTo(String address) {
            return !deletedFor.contains(address) && (from.equals(address) || delivered.containsKey(address));
        }

        /**
         * The status flags (FlagEMessageStatus) the message has for an account.
         */
        public int statusFor(String address) {
            int flags = 0;
            if (from.equals(address)) {
                flags |= MessageStatusFlag.Sent.value;
                if (!delivered.isEmpty() && !delivered.containsValue(0L)) {
                    flags |= MessageStatusFlag.DeliveredToAll.value;
                }
                if (!read.isEmpty() && !read.containsValue(0L)) {
                    flags |= MessageStatusFlag.ReadByAll.value;
                }
            } else {
                if (handedTo.contains(address)) {
                    flags |= MessageStatusFlag.DeliveredToMeNotFirstTime.value;
                }
                Long readAt = read.get(address);
                if (readAt != null && readAt > 0) {
                    flags |= MessageStatusFlag.ReadByMe.value;
                }
            }
            if (expired) {
                flags |= MessageStatusFlag.Expired.value;
            }
            return flags;
        }
    }

    /**
     * One entry of an account's recents.
     */
    public static class Recent {
        public final long id;
        /**
         * RecentType.
         */
        public final RecentType type;
        /**
         * The other user, and the call's or group's id.
         */
        public final String peer;
        public final String peerNick;
        public final String sessionId;
        public final String callName;
        public final int callType;
        public final int others;
        public int count = 1;
        public long time;
        public boolean seen;

        Recent(long id, RecentType type, String peer, String peerNick, String sessionId, String callName,
               int callType, int others, long time) {
            this.id = id;
            this.type = type;
            this.peer = peer;
            this.peerNick = peerNick;
            this.sessionId = sessionId;
            this.callName = callName;
            this.callType = callType;
            this.others = others;
            this.time = time;
        }
    }

    /**
     * One account's place in a call.
     */
    public static class Party {
        public static final int RINGING = 1;
        public static final int IN_CALL = 2;
        public static final int ON_HOLD = 3;

        public final String address;
        public int state;
        public final boolean inviter;
        public boolean answered;
        public boolean rejected;
        /**
         * Own microphone muted; in push-to-talk an open microphone is speaking.
         */
        public boolean muted;
        /**
         * Muted by an admin (muteActive).
         */
        public boolean mutedByAdmin;
        /**
         * The session on the app's device, null for an account the tests drive.
         */
        public Leg leg;

        Party(String address, int state, boolean inviter) {
            this.address = address;
            this.state = state;
            this.inviter = inviter;
        }

        public boolean inCall() {
            return state == IN_CALL || state == ON_HOLD;
        }
    }

    /**
     * A call: a one-to-one call, a conference of several users or a group's call.
     */
    public static class Call {
        public final String key;
        /**
         * The group whose call it is; null otherwise.
         */
        public final String groupId;
        public String name;
        public int type;
        public final int talkMode;
        public final LinkedHashMap<String, Party> parties = new LinkedHashMap<>();
        /**
         * Everyone who took part or was asked to, for the recents.
         */
        public final LinkedHashSet<String> everyone = new LinkedHashSet<>();
        public final String inviter;
        /**
         * When the call was answered, in seconds; 0 while nobody answered.
         */
        public long startTime;
        public boolean ended;

        Call(String key, String groupId, String name, int type, int talkMode, String inviter) {
            this.key = key;
            this.groupId = groupId;
            this.name = name;
            this.type = type;
            this.talkMode = talkMode;
            this.inviter = inviter;
        }

        public Party party(String address) {
            return parties.get(address);
        }
    }

    /**
     * A call session on a device (what createSession returns and TTSession wraps): its own view of
     * the call.
     */
    public static class Leg {
        public final long handle;
        public final ShadowTeamTalkNativeI device;
        /**
         * The number createSession was given: a group, or a user, to call; null for a call to
         * the invited list.
         */
        public final String target;
        public TTSession session;
        public String name = "";
        public final ArrayList<String> invited = new ArrayList<>();
        public Call call;
        public String address;
        public int state = CallState.Unknown.value;
        public int reason;
        public int type = CallType.Unknown.value;

        Leg(long handle, ShadowTeamTalkNativeI device, String target) {
            this.handle = handle;
            this.device = device;
            this.target = target;
        }
    }

    /**
     * The server's certificate and the root it is issued under, as the core shows them to the
     * user at login.
     */
    public static final String ROOT_CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBwjCCAWegAwIBAgIUa1PXvR4MNSpYjG0hDbNscptpLvkwCgYIKoZIzj0EAwIw\n" +
            "NTEZMBcGA1UEAwwQU3RhbmQtaW4gUm9vdCBDQTEYMBYGA1UECgwPU3RhbmQtaW4g\n" +
            "U2VydmVyMCAXDTI2MTIxNDAyMDY0NFoYDzIxMjYxMTIwMDIwNjQ0WjA1MRkwFwYD\n" +
            "VQQDDBBTdGFuZC1pbiBSb290IENBMRgwFgYDVQQKDA9TdGFuZC1pbiBTZXJ2ZXIw\n" +
            "WTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASO0ozSeA3jH7YY/wfGkA4vnijI4vq/\n" +
            "P1w3QsC279TF72/6gThi6//WHwaB0CdCaGiXLz02GLFvOjBS/C7qsxoao1MwUTAd\n" +
            "BgNVHQ4EFgQUDtCpYX0AWznyDwjKfaFYQo7UZzkwHwYDVR0jBBgwFoAUDtCpYX0A\n" +
            "WznyDwjKfaFYQo7UZzkwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBG\n" +
            "AiEAj5+SzJg3yTpwU7pKs+5Vd1cj7pmkDrT/XlDnr811PHQCIQCZYOd12KTxOFKZ\n" +
            "rSgD9nF/3uYPYI3U7M0avSEUaJ2MjQ==\n" +
            "-----END CERTIFICATE-----\n";
    public static final String SERVER_CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBZjCCAQwCFHjtlyqfrlJgX37oJ4N3IEQfbpzqMAoGCCqGSM49BAMCMDUxGTAX\n" +
            "BgNVBAMMEFN0YW5kLWluIFJvb3QgQ0ExGDAWBgNVBAoMD1N0YW5kLWluIFNlcnZl\n" +
            "cjAgFw0yNjEyMTQwMjA2NDRaGA8yMTI2MTEyMDAyMDY0NFowNDEYMBYGA1UEAwwP\n" +
            "c3RhbmQtaW4uc2VydmVyMRgwFgYDVQQKDA9TdGFuZC1pbiBTZXJ2ZXIwWTATBgcq\n" +
            "hkjOPQIBBggqhkjOPQMBBwNCAAR3GiJLfQjJa9alwr6mSbb0gvX0EAgxIrsHfFzd\n" +
            "AUrVvLepvcEGvbu62sHjDMycRBfX/0+YflmG65jbUXSwCbPJMAoGCCqGSM49BAMC\n" +
            "A0gAMEUCIHFQJpArqGqt/3cVRjF4fljPkn7JAwDxz1NHS2dSY34TAiEAsxctyMG4\n" +
            "J674rQh05m9OknvhdPotJCH/mx4dLTqhyhw=\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * The password policy: at least this many characters and this score (0..4).
     */
    public static final int MIN_PASSWORD_CHARS = 8;
    public static final int MIN_PASSWORD_SCORE = 2;

    public static StandInServer instance = new StandInServer();

    public final HashMap<String, Account> accounts = new HashMap<>();
    public final LinkedHashMap<String, Group> groups = new LinkedHashMap<>();
    public final LinkedHashMap<Long, Message> messages = new LinkedHashMap<>();
    public final HashMap<Long, Attachment> attachments = new HashMap<>();
    public final ArrayList<Call> calls = new ArrayList<>();
    public final HashMap<Long, Leg> legs = new HashMap<>();
    /**
     * Links the server hands out on request (getExternalResource), by name.
     */
    public final HashMap<String, String> resources = new HashMap<>();
    /**
     * The newest app version; a device with an older one is told at login (onNewVersion). Null
     * when the server announces none.
     */
    public String latestVersion;
    public String latestVersionUrl = "";
    public final SecureRandom random = new SecureRandom();
    long lastId;
    Handler main;

    public StandInServer() {
        resources.put("Support_URL_PasswordPolicy", "https://stand-in.server/support/password-policy");
    }

    public static StandInServer get() {
        return instance;
    }

    /**
     * Starts over with a server that holds nothing.
     */
    public static void reset() {
        instance = new StandInServer();
    }

    /**
     * Ids for messages, attachments, recents and call sessions, rising with time.
     */
    synchronized long nextId() {
        return ++lastId;
    }

    /**
     * The wall clock, in seconds and in milliseconds (the app's clock; Robolectric's simulated
     * one only drives the main looper).
     */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static long nowMillis() {
        return Instant.now().toEpochMilli();
    }

    public synchronized Account addAccount(String address, String password, String displayName) {
        Account account = new Account(address.toLowerCase(Locale.US), password, displayName);
        accounts.put(account.address, account);
        return account;
    }

    /**
     * The account for an address as the app writes it, "user@server" with an optional ":port".
     */
    public synchronized Account findAccount(String address) {
        if (address == null) {
            return null;
        }
        int port = address.indexOf(':');
        String key = (port >= 0 ? address.substring(0, port) : address).toLowerCase(Locale.US);
        return accounts.get(key);
    }

    public String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.US, "%02x", b));
        }
        return text.toString();
    }

    static String nick(Account account) {
        return account != null && account.displayName != null ? account.displayName : "";
    }

    String nickOf(String address) {
        Account account = accounts.get(address);
        return account != null ? nick(account) : address;
    }

    Account require(String address) {
        Account account = findAccount(address);
        if (account == null) {
            throw new IllegalArgumentException("The server holds no account " + address);
        }
        return account;
    }

    /* ------------------------------------------------------------------------------------------
       Sign-in and presence
       ------------------------------------------------------------------------------------------ */

    /**
     * A device signed in (login or reconnect): it gets the account's features, presence, password
     * expiry, recents and messages, and the account's contacts see it online.
     */
    synchronized void signedIn(Account account, ShadowTeamTalkNativeI device) {
        if (account.device != null && account.device != device) {
            account.device.account = null;
        }
        account.device = device;
        account.lastSeen = now();
        device.reportFeatures(new EnumMap<>(account.features));
        if (account.presence == PresenceState.UnknownPST.value) {
            account.presence = PresenceState.OnlinePST.value;
        }
        device.reportPresence(account.presence);
        if (account.passwordExpiresInDays >= 0) {
            device.reportPasswordExpiry(account.passwordExpiresInDays);
        }
        if (latestVersion != null && compareVersions(device.version, latestVersion) < 0) {
            device.reportNewVersion(versionNotice());
        }
        reportRecents(account);
        deliverWaiting(account);
        ArrayList<Long> ids = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.visibleTo(account.address)) {
                ids.add(message.id);
            }
        }
        device.reportMessagesLoaded(ids);
        contactChanged(account);
    }

    synchronized void signedOut(Account account, ShadowTeamTalkNativeI device) {
        if (account.device != device) {
            return;
        }
        for (Leg leg : new ArrayList<>(legs.values())) {
            if (leg.device == device && leg.call != null) {
                leave(leg.call, partyOf(leg), CallAction.HangUp.value);
            }
        }
        account.device = null;
        account.lastSeen = now();
        contactChanged(account);
    }

    synchronized void setPresenceOf(Account account, int presence) {
        account.presence = presence;
        contactChanged(account);
    }

    /**
     * An account the tests drive connects (true) or goes away (false). Messages waiting for it
     * reach it when it connects.
     */
    public synchronized void setOnline(String address, boolean online) {
        Account account = require(address);
        account.online = online;
        account.lastSeen = now();
        if (online) {
            deliverWaiting(account);
        } else {
            for (Call call : new ArrayList<>(calls)) {
                Party party = call.party(account.address);
                if (party != null && party.leg == null) {
                    leave(call, party, CallAction.HangUp.value);
                }
            }
        }
        contactChanged(account);
    }

    /**
     * Another account chooses its presence (PresenceState code).
     */
    public synchronized void setPresence(String address, int presence) {
        setPresenceOf(require(address), presence);
    }

    /**
     * The server ends an account's session (DeregisterReason code), as an operator or a login
     * elsewhere would.
     */
    public synchronized void deregister(String address, int reason, String message) {
        Account account = require(address);
        if (account.device != null) {
            account.device.reportDeregistered(reason, message);
        }
    }

    /**
     * Announces a newer app version; devices signing in with an older one are told.
     */
    public synchronized void setLatestVersion(String version, String url) {
        latestVersion = version;
        latestVersionUrl = url != null ? url : "";
    }

    String versionNotice() {
        return "<Packages><ClientUpdate Version=\"" + latestVersion + "\" Url=\"" + latestVersionUrl + "\"/></Packages>";
    }

    boolean outdated(String version) {
        return latestVersion != null && compareVersions(version, latestVersion) < 0;
    }

    static int compareVersions(String first, String second) {
        String[] a = (first == null ? "" : first).split("\\.");
        String[] b = (second == null ? "" : second).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* ------------------------------------------------------------------------------------------
       Passwords
       ------------------------------------------------------------------------------------------ */

    /**
     * The strength of a password: score 0..4 from its entropy, and the minutes an attacker
     * trying 10^10 guesses a second would need.
     */
    public static int[] passwordQuality(String password) {
        int pool = 0;
        if (password.matches(".*[a-z].*")) pool += 26;
        if (password.matches(".*[A-Z].*")) pool += 26;
        if (password.matches(".*[0-9].*")) pool += 10;
        if (password.matches(".*[^a-zA-Z0-9].*")) pool += 33;
        double bits = pool == 0 ? 0 : password.length() * (Math.log(pool) / Math.log(2));
        int score = bits < 28 ? 0 : bits < 36 ? 1 : bits < 60 ? 2 : bits < 128 ? 3 : 4;
        double minutes = Math.pow(2, bits) / 6e11;
        int attackMinutes = minutes >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) minutes;
        return new int[]{score, attackMinutes};
    }

    public static boolean meetsPolicy(String password) {
        return password != null && password.length() >= MIN_PASSWORD_CHARS && passwordQuality(password)[0] >= MIN_PASSWORD_SCORE;
    }

    /* ------------------------------------------------------------------------------------------
       Contacts
       ------------------------------------------------------------------------------------------ */

    /**
     * Puts users on an account's contact list (and the account on theirs).
     */
    public synchronized void addContacts(String owner, String... others) {
        Account account = require(owner);
        for (String other : others) {
            Account contact = require(other);
            account.contacts.add(contact.address);
            contact.contacts.add(account.address);
            listChanged(contact);
        }
        listChanged(account);
    }

    /**
     * What an account's contact list holds: itself, its contacts and its groups.
     */
    synchronized List<ShadowTeamTalkNativeI.ContactRow> contactList(Account viewer) {
        ArrayList<ShadowTeamTalkNativeI.ContactRow> rows = new ArrayList<>();
        rows.add(userRow(viewer));
        for (String address : viewer.contacts) {
            Account contact = accounts.get(address);
            if (contact != null) {
                rows.add(userRow(contact));
            }
        }
        for (Group group : groups.values()) {
            if (group.members.contains(viewer.address)) {
                rows.add(groupRow(group, viewer));
            }
        }
        return rows;
    }

    Call callOf(String address) {
        for (Call call : calls) {
            Party party = call.party(address);
            if (party != null && party.inCall()) {
                return call;
            }
        }
        return null;
    }

    Call callOfGroup(String groupId) {
        for (Call call : calls) {
            if (groupId.equals(call.groupId)) {
                return call;
            }
        }
        return null;
    }

    ShadowTeamTalkNativeI.ContactRow userRow(Account account) {
        ShadowTeamTalkNativeI.ContactRow row = new ShadowTeamTalkNativeI.ContactRow();
        row.address = account.address;
        row.nick = nick(account);
        row.presence = account.presence;
        row.connection = account.isOnline() ? ConnectionStatus.Online.value : ConnectionStatus.Offline.value;
        row.clientType = account.clientType;
        row.type = ContactType.PttUser.value;
        boolean inCall = callOf(account.address) != null;
        row.sessionStatus = inCall ? ParticipantStatus.InCall.code : 0;
        row.inCall = inCall ? 1 : 0;
        // only a user who is away has a last-seen time
        row.lastSeen = account.isOnline() ? 0 : account.lastSeen;
        return row;
    }

    ShadowTeamTalkNativeI.ContactRow groupRow(Group group, Account viewer) {
        ShadowTeamTalkNativeI.ContactRow row = new ShadowTeamTalkNativeI.ContactRow();
        row.address = group.id;
        row.nick = group.name;
        row.presence = PresenceState.OnlinePST.value;
        row.connection = ConnectionStatus.Online.value;
        row.clientType = ClientType.Unknown.value;
        row.type = ContactType.PttGroup.value;
        boolean inCall = callOfGroup(group.id) != null;
        row.sessionStatus = inCall ? ParticipantStatus.InCall.code : 0;
        row.inCall = inCall ? 1 : 0;
        row.sessionId = group.id;
        row.sessionName = group.name;
        row.adminPrivileges = group.adminPrivileges;
        row.myPrivileges = privilegesOf(group, viewer.address);
        int count = group.members.size();
        row.memberNicks = new String[count];
        row.memberAddresses = new String[count];
        row.memberConnections = new int[count];
        row.memberAdmins = new boolean[count];
        int i = 0;
        for (String member : group.members) {
            Account account = accounts.get(member);
            row.memberNicks[i] = nick(account);
            row.memberAddresses[i] = member;
            row.memberConnections[i] = account != null && account.isOnline() ? ConnectionStatus.Online.value : ConnectionStatus.Offline.value;
            row.memberAdmins[i] = group.admins.contains(member);
            i++;
        }
        return row;
    }

    static final PresencePrivilege[] MEMBER_PRIVILEGES = {PresencePrivilege.ChangeName, PresencePrivilege.ChangeTalkMode,
            PresencePrivilege.ManageParticipants, PresencePrivilege.MakeCalls, PresencePrivilege.SendMessages,
            PresencePrivilege.MuteParticipant};

    /**
     * What a member may do in a group: admins everything, others what is not kept for admins;
     * a *_Disabled flag the group carries applies to everyone.
     */
    static int privilegesOf(Group group, String address) {
        if (!group.members.contains(address)) {
            return 0;
        }
        boolean admin = group.admins.contains(address);
        int flags = admin ? PresencePrivilege.ChangeAdmins.code : 0;
        for (PresencePrivilege privilege : MEMBER_PRIVILEGES) {
            if (admin || (group.adminPrivileges & privilege.code) == 0) {
                flags |= privilege.code;
            }
        }
        flags |= group.adminPrivileges & (PresencePrivilege.MakeCalls_Disabled.code | PresencePrivilege.SendMessages_Disabled.code);
        return flags;
    }

    static boolean may(Group group, String address, PresencePrivilege privilege) {
        int flags = privilegesOf(group, address);
        if ((flags & privilege.code) == 0) {
            return false;
        }
        if (privilege == PresencePrivilege.MakeCalls) {
            return (flags & PresencePrivilege.MakeCalls_Disabled.code) == 0;
        }
        if (privilege == PresencePrivilege.SendMessages) {
            return (flags & PresencePrivilege.SendMessages_Disabled.code) == 0;
        }
        return true;
    }

    /**
     * A user's presence, connection or call changed: everyone who lists the user, and the groups
     * the user is in, see the new state.
     */
    void contactChanged(Account changed) {
        for (Account viewer : accounts.values()) {
            ShadowTeamTalkNativeI device = viewer.device;
            if (device == null || !device.subscribed) {
                continue;
            }
            if (viewer == changed || viewer.contacts.contains(changed.address)) {
                device.reportContactChange(userRow(changed));
            }
            for (Group group : groups.values()) {
                if (group.members.contains(viewer.address) && group.members.contains(changed.address)) {
                    device.reportContactChange(groupRow(group, viewer));
                }
            }
        }
    }

    void groupChanged(Group group) {
        for (String member : group.members) {
            Account viewer = accounts.get(member);
            if (viewer != null && viewer.device != null && viewer.device.subscribed) {
                viewer.device.reportContactChange(groupRow(group, viewer));
            }
        }
    }

    /**
     * Sends an account's whole contact list again (after groups or contacts were added or
     * removed).
     */
    void listChanged(Account account) {
        if (account != null && account.device != null && account.device.subscribed) {
            account.device.reportContactList(contactList(account));
        }
    }

    /* ------------------------------------------------------------------------------------------
       Groups
       ------------------------------------------------------------------------------------------ */

    /**
     * Another account creates a group with members; the creator is its admin.
     */
    public synchronized Group createGroup(String creator, String name, String... members) {
        Account owner = require(creator);
        Group group = new Group("group-" + nextId() + "@" + serverOf(owner.address), name);
        group.members.add(owner.address);
        group.admins.add(owner.address);
        for (String member : members) {
            group.members.add(require(member).address);
        }
        groups.put(group.id, group);
        serverMessage(group, owner.address, SessionEventType.SessionCreated, "", new String[0]);
        for (String member : group.members) {
            listChanged(accounts.get(member));
        }
        return group;
    }

    static String serverOf(String address) {
        int at = address.indexOf('@');
        return at >= 0 ? address.substring(at + 1) : address;
    }

    public synchronized Group findGroup(String id) {
        return id == null ? null : groups.get(id);
    }

    /**
     * A member adds users to a group.
     */
    public synchronized void addMembers(String by, String groupId, String... members) {
        Group group = groups.get(groupId);
        ArrayList<String> added = new ArrayList<>();
        for (String member : members) {
            String address = require(member).address;
            if (group.members.add(address)) {
                added.add(address);
            }
        }
        if (!added.isEmpty()) {
            serverMessage(group, require(by).address, SessionEventType.UserAdded, "", added.toArray(new String[0]));
            for (String member : group.members) {
                listChanged(accounts.get(member));
            }
        }
    }

    /**
     * Renames a group for a member allowed to (ChangeName); false when refused.
     */
    synchronized boolean renameGroup(String by, String groupId, String name) {
        Group group = groups.get(groupId);
        if (group == null || !may(group, by, PresencePrivilege.ChangeName) || name == null || name.trim().isEmpty()) {
            return false;
        }
        group.name = name;
        serverMessage(group, by, SessionEventType.NameChanged, name, new String[0]);
        groupChanged(group);
        return true;
    }

    /**
     * Asks for (TalkMode.Unknown) or changes a group's talk mode. Returns {result, cause
     * (TalkState), mode now}.
     */
    synchronized int[] talkMode(String by, String groupId, int mode) {
        Group group = groups.get(groupId);
        if (group == null) {
            return new int[]{OperationResult.Failed.code, TalkState.InvalidSessionId.ordinal(), 0};
        }
        if (!group.members.contains(by)) {
            return new int[]{OperationResult.Failed.code, TalkState.NotInSession.ordinal(), group.talkMode};
        }
        if (mode != TalkMode.Unknown.code && mode != group.talkMode) {
            if (!may(group, by, PresencePrivilege.ChangeTalkMode)) {
                return new int[]{OperationResult.Failed.code, TalkState.NoPrivileges.ordinal(), group.talkMode};
            }
            group.talkMode = mode;
            serverMessage(group, by, SessionEventType.TalkModeChanged, String.valueOf(mode), new String[0]);
            groupChanged(group);
        }
        return new int[]{OperationResult.Ok.code, TalkState.Unknown.ordinal(), group.talkMode};
    }

    /**
     * Adds or removes an admin, or keeps a privilege for admins (SetPrivilege) or gives it to
     * all (ClearPrivilege); a *_Disabled privilege takes it from everyone. Returns {result,
     * cause (AdminChangeFailure)}.
     */
    synchronized int[] changeAdmin(String by, String groupId, int role, String address, int privilege) {
        Group group = groups.get(groupId);
        int failed = OperationResult.Failed.code;
        if (group == null || role < 0 || role >= SessionRole.values().length) {
            return new int[]{failed, AdminChangeFailure.Unknown.ordinal()};
        }
        if (!may(group, by, PresencePrivilege.ChangeAdmins)) {
            return new int[]{failed, AdminChangeFailure.NoPrivileges.ordinal()};
        }
        SessionRole action = SessionRole.values()[role];
        switch (action) {
            case AddAdmin:
                if (!group.members.contains(address) || !group.admins.add(address)) {
                    return new int[]{failed, AdminChangeFailure.Unknown.ordinal()};
                }
                serverMessage(group, by, SessionEventType.AdminAdded, "", new String[]{address});
                break;
            case RemoveAdmin:
                if (!group.admins.contains(address)) {
                    return new int[]{failed, AdminChangeFailure.Unknown.ordinal()};
                }
                if (group.admins.size() == 1) {
                    return new int[]{failed, AdminChangeFailure.LastAdminCantLeave.ordinal()};
                }
                group.admins.remove(address);
                serverMessage(group, by, SessionEventType.AdminRemoved, "", new String[]{address});
                break;
            default: {
                int pair = pairOf(privilege);
                int before = group.adminPrivileges;
                if (action == SessionRole.SetPrivilege) {
                    group.adminPrivileges = (group.adminPrivileges & ~pair) | privilege;
                } else {
                    group.adminPrivileges &= ~pair;
                }
                if (before != group.adminPrivileges) {
                    SessionEventType event = privilegeEvent(privilege);
                    if (event != null) {
                        serverMessage(group, by, event, String.valueOf(levelOf(group, privilege)), new String[0]);
                    }
                }
                break;
            }
        }
        groupChanged(group);
        return new int[]{OperationResult.Ok.code, AdminChangeFailure.Unknown.ordinal()};
    }

    /**
     * A privilege together with its *_Disabled partner, if it has one.
     */
    static int pairOf(int privilege) {
        int calls = PresencePrivilege.MakeCalls.code | PresencePrivilege.MakeCalls_Disabled.code;
        int messages = PresencePrivilege.SendMessages.code | PresencePrivilege.SendMessages_Disabled.code;
        if ((privilege & calls) != 0) {
            return calls;
        }
        if ((privilege & messages) != 0) {
            return messages;
        }
        return privilege;
    }

    static SessionEventType privilegeEvent(int privilege) {
        if (privilege == PresencePrivilege.ChangeName.code) return SessionEventType.PrvlgChangedName;
        if (privilege == PresencePrivilege.ChangeTalkMode.code) return SessionEventType.PrvlgChangeTalkMode;
        if (privilege == PresencePrivilege.ManageParticipants.code) return SessionEventType.PrvlgManageParticipants;
        if ((privilege & pairOf(PresencePrivilege.MakeCalls.code)) != 0) return SessionEventType.PrvlgMakeCalls;
        if ((privilege & pairOf(PresencePrivilege.SendMessages.code)) != 0) return SessionEventType.PrvlgSendMessages;
        if (privilege == PresencePrivilege.MuteParticipant.code) return SessionEventType.PrvlgMuteParticipant;
        return null;
    }

    /**
     * Who holds a privilege now, as the server writes it in a message: 0 no one, 1 all users, 2
     * admins only.
     */
    static int levelOf(Group group, int privilege) {
        int pair = pairOf(privilege);
        int held = group.adminPrivileges & pair;
        if ((held & (PresencePrivilege.MakeCalls_Disabled.code | PresencePrivilege.SendMessages_Disabled.code)) != 0) {
            return 0;
        }
        return held != 0 ? 2 : 1;
    }

    /**
     * A member leaves a group (address = the member), removes another member (ManageParticipants)
     * or, as an admin, deletes it (address = the group's id). Returns {result, cause
     * (FailureCause)}.
     */
    synchronized int[] leaveGroup(String by, String groupId, String address) {
        Group group = groups.get(groupId);
        int failed = OperationResult.Failed.code;
        if (group == null || !group.members.contains(by)) {
            return new int[]{failed, FailureCause.Unknown.code};
        }
        if (groupId.equals(address)) {
            if (!group.admins.contains(by)) {
                return new int[]{failed, FailureCause.NoPrivileges.code};
            }
            serverMessage(group, by, SessionEventType.SessionDeleted, "", new String[0]);
            Call call = callOfGroup(groupId);
            if (call != null) {
                end(call, CallAction.HangUp.value);
            }
            groups.remove(groupId);
            ArrayList<String> former = new ArrayList<>(group.members);
            group.members.clear();
            for (String member : former) {
                leftGroup(accounts.get(member), group);
            }
            return new int[]{OperationResult.Ok.code, FailureCause.Unknown.code};
        }
        if (!group.members.contains(address)) {
            return new int[]{failed, FailureCause.Unknown.code};
        }
        if (!address.equals(by) && !may(group, by, PresencePrivilege.ManageParticipants)) {
            return new int[]{failed, FailureCause.NoPrivileges.code};
        }
        if (group.admins.contains(address) && group.admins.size() == 1 && group.members.size() > 1) {
            return new int[]{failed, FailureCause.LastAdminCantLeave.code};
        }
        serverMessage(group, by, SessionEventType.UserRemoved, "", new String[]{address});
        group.members.remove(address);
        group.admins.remove(address);
        Call call = callOfGroup(groupId);
        if (call != null && call.party(address) != null) {
            leave(call, call.party(address), CallAction.HangUp.value);
        }
        leftGroup(accounts.get(address), group);
        for (String member : group.members) {
            listChanged(accounts.get(member));
        }
        if (group.members.isEmpty()) {
            groups.remove(groupId);
        }
        return new int[]{OperationResult.Ok.code, FailureCause.Unknown.code};
    }

    /**
     * A group an account is no longer in (left, removed or deleted) stays on its list as a
     * change of the group's entry, whose members no longer hold the account.
     */
    void leftGroup(Account account, Group group) {
        if (account != null && account.device != null && account.device.subscribed) {
            account.device.reportContactChange(groupRow(group, account));
        }
    }

    /* ------------------------------------------------------------------------------------------
       Messages
       ------------------------------------------------------------------------------------------ */

    /**
     * A group event every member sees in the group's conversation.
     */
    void serverMessage(Group group, String by, SessionEventType event, String systemText, String[] about) {
        Message message = new Message(nextId(), by, "", group.id, event.value, "", now(), 0);
        message.systemText = systemText;
        message.sips = about;
        message.nicks = new String[about.length];
        for (int i = 0; i < about.length; i++) {
            message.nicks[i] = nickOf(about[i]);
        }
        messages.put(message.id, message);
        for (String member : group.members) {
            if (!member.equals(by)) {
                message.delivered.put(member, 0L);
                message.read.put(member, 0L);
            }
        }
        distribute(message);
        Account author = accounts.get(by);
        if (author != null && author.device != null) {
            author.device.reportMessagesLoaded(java.util.Collections.singletonList(message.id));
        }
    }

    /**
     * Stores a message an account sends: to a user (to) or a group (sessionId), with attachments.
     * Returns the message, or a MessageDelivery cause (as a negative number wrapped in
     * Refused) when the server refuses it.
     */
    synchronized Message send(String from, String to, String sessionId, String text, List<Attachment> files, long expiry) {
        Account sender = require(from);
        Message message;
        if (sessionId != null && !sessionId.isEmpty()) {
            Group group = groups.get(sessionId);
            if (group == null) {
                throw new Refused(MessageDelivery.OperationNotAllowed);
            }
            if (!may(group, sender.address, PresencePrivilege.SendMessages)) {
                throw new Refused(MessageDelivery.NoPrivileges);
            }
            message = new Message(nextId(), sender.address, "", group.id, 0, text, now(), expiry);
            for (String member : group.members) {
                if (!member.equals(sender.address)) {
                    message.delivered.put(member, 0L);
                    message.read.put(member, 0L);
                }
            }
        } else {
            Account recipient = findAccount(to);
            if (recipient == null) {
                throw new Refused(MessageDelivery.OperationNotAllowed);
            }
            message = new Message(nextId(), sender.address, recipient.address, "", 0, text, now(), expiry);
            message.delivered.put(recipient.address, 0L);
            message.read.put(recipient.address, 0L);
        }
        if (files != null) {
            message.attachments.addAll(files);
        }
        messages.put(message.id, message);
        if (expiry > 0) {
            final long id = message.id;
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expire(id);
                }
            }, expiry * 1000L);
        }
        distribute(message);
        return message;
    }

    /**
     * A refused message, with the cause.
     */
    static class Refused extends RuntimeException {
        final MessageDelivery cause;

        Refused(MessageDelivery cause) {
            super(cause.name());
            this.cause = cause;
        }
    }

    synchronized Attachment attachment(long id) {
        return attachments.get(id);
    }

    synchronized Attachment storeAttachment(String name, byte[] data, byte[] thumbnail) {
        Attachment attachment = new Attachment(nextId(), name, data, thumbnail);
        attachments.put(attachment.id, attachment);
        return attachment;
    }

    /**
     * Hands a new message to every recipient that is connected; the others get it when they
     * connect, and a missed-message entry in their recents.
     */
    void distribute(Message message) {
        for (String address : new ArrayList<>(message.delivered.keySet())) {
            Account recipient = accounts.get(address);
            if (recipient == null) {
                continue;
            }
            if (recipient.isOnline()) {
                deliver(message, recipient);
            } else if (!message.isServerMessage()) {
                missedMessage(recipient, message);
            }
        }
    }

    void deliver(Message message, Account recipient) {
        if (message.delivered.get(recipient.address) == 0L) {
            message.delivered.put(recipient.address, nowMillis());
            statusChanged(message, message.from);
        }
        if (recipient.device != null) {
            recipient.device.reportMessagesLoaded(java.util.Collections.singletonList(message.id));
        }
    }

    void deliverWaiting(Account account) {
        for (Message message : messages.values()) {
            Long at = message.delivered.get(account.address);
            if (at != null && at == 0L) {
                message.delivered.put(account.address, nowMillis());
                statusChanged(message, message.from);
            }
        }
    }

    /**
     * Tells an account's device a message's status changed.
     */
    void statusChanged(Message message, String address) {
        Account account = accounts.get(address);
        if (account != null && account.device != null && message.visibleTo(address)) {
            account.device.reportMessageStatus(message.id, message.statusFor(address));
        }
    }

    /**
     * A message's time runs out: the server empties it and tells its sender and recipients.
     */
    public void expire(long id) {
        synchronized (this) {
            Message message = messages.get(id);
            if (message == null || message.expired) {
                return;
            }
            message.expired = true;
            message.text = "";
            statusChanged(message, message.from);
            for (String address : message.delivered.keySet()) {
                statusChanged(message, address);
            }
        }
    }

    /**
     * An account read messages: the sender sees them read by all once everyone has.
     */
    synchronized void markRead(String address, long[] ids) {
        for (long id : ids) {
            Message message = messages.get(id);
            if (message == null || !message.read.containsKey(address) || message.read.get(address) > 0) {
                continue;
            }
            message.read.put(address, nowMillis());
            statusChanged(message, address);
            statusChanged(message, message.from);
        }
    }

    synchronized void deleteFor(String address, long[] ids) {
        for (long id : ids) {
            Message message = messages.get(id);
            if (message != null) {
                message.deletedFor.add(address);
            }
        }
    }

    /**
     * Another account sends a message to a user.
     */
    public Message sendMessage(String from, String to, String text) {
        return send(from, to, "", text, null, 0);
    }

    /**
     * Another account sends a message to a group.
     */
    public Message sendGroupMessage(String from, String groupId, String text) {
        return send(from, "", groupId, text, null, 0);
    }

    /**
     * Another account sends a file to a user, or to a group when to is a group's id.
     */
    public synchronized Message sendFile(String from, String to, String name, byte[] data) {
        Attachment attachment = storeAttachment(name, data, new byte[0]);
        ArrayList<Attachment> files = new ArrayList<>();
        files.add(attachment);
        boolean group = groups.containsKey(to);
        return send(from, group ? "" : to, group ? to : "", "", files, 0);
    }

    /**
     * Another account reads every message it has received.
     */
    public synchronized void readAll(String address) {
        ArrayList<Long> ids = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.read.containsKey(address)) {
                ids.add(message.id);
            }
        }
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        markRead(require(address).address, array);
    }

    /**
     * The messages an account has, sent and received, oldest first.
     */
    public synchronized List<Message> messagesOf(String address) {
        ArrayList<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (message.visibleTo(address)) {
                list.add(message);
            }
        }
        return list;
    }

    /* ------------------------------------------------------------------------------------------
       Recents
       ------------------------------------------------------------------------------------------ */

    void missedMessage(Account recipient, Message message) {
        String peer = message.sessionId.isEmpty() ? message.from : message.sessionId;
        for (int i = recipient.recents.size() - 1; i >= 0; i--) {
            Recent last = recipient.recents.get(i);
            if (last.peer.equals(peer)) {
                if (last.type == RecentType.MissedMessage && !last.seen) {
                    last.count++;
                    last.time = message.sent;
                    reportRecents(recipient);
                    return;
                }
                break;
            }
        }
        Group group = groups.get(message.sessionId);
        addRecent(recipient, new Recent(nextId(), RecentType.MissedMessage, peer,
                group != null ? group.name : nickOf(message.from), message.sessionId,
                group != null ? group.name : "", group != null ? CallType.Conference.value : CallType.Call.value, 0, message.sent));
    }

    void addRecent(Account account, Recent recent) {
        account.recents.add(recent);
        reportRecents(account);
    }

    void reportRecents(Account account) {
        if (account.device != null) {
            account.device.reportRecents(new ArrayList<>(account.recents));
        }
    }

    synchronized void recentsRead(Account account, long upTo) {
        for (Recent recent : account.recents) {
            if (recent.time <= upTo) {
                recent.seen = true;
            }
        }
    }

    synchronized void deleteRecents(Account account, long[] ids) {
        for (long id : ids) {
            for (Iterator<Recent> it = account.recents.iterator(); it.hasNext(); ) {
                if (it.next().id == id) {
                    it.remove();
                }
            }
        }
        reportRecents(account);
    }

    /**
     * The recents an account has with a user or a group, newest first.
     */
    synchronized List<Recent> recentsWith(Account account, String peer) {
        ArrayList<Recent> list = new ArrayList<>();
        for (Recent recent : account.recents) {
            if (recent.peer.equals(peer) || recent.sessionId.equals(peer)) {
                list.add(0, recent);
            }
        }
        return list;
    }

    /* ------------------------------------------------------------------------------------------
       Calls
       ------------------------------------------------------------------------------------------ */

    synchronized Leg newLeg(ShadowTeamTalkNativeI device, String target) {
        Leg leg = new Leg(nextId(), device, target);
        legs.put(leg.handle, leg);
        return leg;
    }

    /**
     * The session on the app's device with this handle.
     */
    public synchronized Leg findLeg(long handle) {
        return legs.get(handle);
    }

    /**
     * A device's session asks the server to invite its invited list (or the user or group it was
     * created for) with the given origin (CallOrigin code).
     */
    synchronized void invite(Leg leg, int originCode) {
        CallOrigin origin = CallOrigin.fromCode(originCode);
        Account me = leg.device.account;
        ArrayList<String> invited = new ArrayList<>(leg.invited);
        leg.invited.clear();
        if (me == null) {
            inviteFailed(leg, InviteCnfCausality.NoInternetConnection, originCode);
            return;
        }
        leg.address = me.address;
        if (leg.call != null && !leg.call.ended) {
            addToCall(leg.call, me, invited, leg, originCode);
            return;
        }
        Group group = leg.target != null ? groups.get(leg.target) : null;
        if (origin == CallOrigin.NewSession || origin == CallOrigin.InviteToExistingSession) {
            inviteToGroup(leg, me, origin == CallOrigin.NewSession ? null : group, invited, originCode);
            return;
        }
        if (origin == CallOrigin.JoinExistingCall) {
            if (group == null) {
                inviteFailed(leg, InviteCnfCausality.SessionNotExist, originCode);
                return;
            }
            Call call = callOfGroup(group.id);
            if (call == null) {
                inviteFailed(leg, InviteCnfCausality.NoCallToJoin, originCode);
                return;
            }
            if (!group.members.contains(me.address)) {
                inviteFailed(leg, InviteCnfCausality.NoPrivileges, originCode);
                return;
            }
            join(call, me, leg, originCode);
            return;
        }
        if (leg.target != null && group == null) {
            Account callee = findAccount(leg.target);
            if (callee == null) {
                inviteFailed(leg, InviteCnfCausality.SessionNotExist, originCode);
                return;
            }
            invited.add(0, callee.address);
        }
        if (group != null) {
            if (!group.members.contains(me.address) || !may(group, me.address, PresencePrivilege.MakeCalls)) {
                inviteFailed(leg, InviteCnfCausality.NoPrivileges, originCode);
                return;
            }
            if (callOfGroup(group.id) != null) {
                inviteFailed(leg, InviteCnfCausality.CallAlreadyExist, originCode);
                return;
            }
            for (String member : group.members) {
                if (!member.equals(me.address) && !invited.contains(member)) {
                    invited.add(member);
                }
            }
        }
        invited.remove(me.address);
        if (invited.isEmpty()) {
            inviteFailed(leg, InviteCnfCausality.NoOneToInvite, originCode);
            return;
        }
        boolean reachable = false;
        for (String address : invited) {
            Account invitee = findAccount(address);
            if (invitee == null) {
                inviteFailed(leg, InviteCnfCausality.InvalidInvitee, originCode);
                return;
            }
            reachable |= invitee.isOnline();
        }
        if (!reachable) {
            // nobody invited is connected: the user is not available
            inviteFailed(leg, InviteCnfCausality.NoOneToInvite, originCode);
            return;
        }
        String name = leg.name != null && !leg.name.isEmpty() ? leg.name : group != null ? group.name : "";
        int type = group != null || invited.size() > 1 ? CallType.Conference.value : CallType.Call.value;
        int talkMode = group != null ? group.talkMode : TalkMode.CallTalkMode.code;
        Call call = new Call(group != null ? group.id : "call-" + nextId() + "@" + serverOf(me.address), group != null ? group.id : null,
                name, type, talkMode, me.address);
        Party mine = newParty(call, me.address, Party.IN_CALL, true);
        mine.leg = leg;
        call.parties.put(me.address, mine);
        call.everyone.add(me.address);
        leg.call = call;
        leg.type = type;
        calls.add(call);
        ArrayList<String> busy = ring(call, me, invited, originCode);
        leg.device.reportInviteResult(leg, CallInviteResult.OkCICR.ordinal(), InviteCnfCausality.UnknownCICC.code, originCode);
        if (call.parties.size() < 2) {
            // nobody could be rung: the call ends at once
            end(call, busy.isEmpty() ? CallAction.NoAnswer.value : CallAction.Busy.value);
            return;
        }
        setLegState(leg, CallState.OutgoingBuilding.value, 0);
        setLegState(leg, CallState.OutgoingRinging.value, 0);
        leg.device.reportParticipants(leg, ParticipantListAction.NewList.code, new String[0]);
        callChanged(call);
    }

    /**
     * A session's invite without a call: a new group of the invitees named after the session
     * (group null), or the invitees added to the group (ManageParticipants).
     */
    void inviteToGroup(Leg leg, Account me, Group group, List<String> invited, int originCode) {
        CallOrigin origin = CallOrigin.fromCode(originCode);
        if (origin == CallOrigin.InviteToExistingSession && group == null) {
            inviteFailed(leg, InviteCnfCausality.SessionNotExist, originCode);
            return;
        }
        if (group != null && !may(group, me.address, PresencePrivilege.ManageParticipants)) {
            inviteFailed(leg, InviteCnfCausality.NoPrivileges, originCode);
            return;
        }
        ArrayList<String> added = new ArrayList<>();
        for (String address : invited) {
            Account invitee = findAccount(address);
            if (invitee == null) {
                inviteFailed(leg, InviteCnfCausality.InvalidInvitee, originCode);
                return;
            }
            if (invitee != me && (group == null || !group.members.contains(invitee.address)) && !added.contains(invitee.address)) {
                added.add(invitee.address);
            }
        }
        if (added.isEmpty()) {
            inviteFailed(leg, InviteCnfCausality.NoOneToInvite, originCode);
            return;
        }
        if (group == null) {
            String name = leg.name != null && !leg.name.isEmpty() ? leg.name : leg.target != null ? leg.target : "";
            createGroup(me.address, name, added.toArray(new String[0]));
        } else {
            addMembers(me.address, group.id, added.toArray(new String[0]));
        }
        leg.device.reportInviteResult(leg, CallInviteResult.OkCICR.ordinal(), InviteCnfCausality.UnknownCICC.code, originCode);
    }

    /**
     * A new party of a call; in push-to-talk its microphone starts closed.
     */
    static Party newParty(Call call, String address, int state, boolean inviter) {
        Party party = new Party(address, state, inviter);
        party.muted = call.talkMode == TalkMode.PushToTalkMode.code;
        return party;
    }

    void inviteFailed(Leg leg, InviteCnfCausality cause, int originCode) {
        leg.device.reportInviteResult(leg, CallInviteResult.FailedCICR.ordinal(), cause.code, originCode);
    }

    /**
     * Rings the invitees that are connected and not in another call; returns those found busy.
     */
    ArrayList<String> ring(Call call, Account inviter, List<String> invitees, int originCode) {
        ArrayList<String> busy = new ArrayList<>();
        for (String address : invitees) {
            Account invitee = findAccount(address);
            if (invitee == null || call.parties.containsKey(invitee.address) || !invitee.isOnline()) {
                continue;
            }
            if (invitee.device == null && callOf(invitee.address) != null) {
                busy.add(invitee.address);
                continue;
            }
            Party party = newParty(call, invitee.address, Party.RINGING, false);
            call.parties.put(invitee.address, party);
            call.everyone.add(invitee.address);
            if (invitee.device != null) {
                Leg leg = newLeg(invitee.device, call.key);
                leg.call = call;
                leg.address = invitee.address;
                leg.type = call.type;
                leg.state = CallState.IncommingRinging.value;
                party.leg = leg;
                invitee.device.reportIncomingCall(leg, call, inviter.address, originCode);
            }
        }
        return busy;
    }

    void addToCall(Call call, Account me, List<String> invited, Leg leg, int originCode) {
        Group group = call.groupId != null ? groups.get(call.groupId) : null;
        if (group != null && !may(group, me.address, PresencePrivilege.ManageParticipants)) {
            inviteFailed(leg, InviteCnfCausality.NoPrivileges, originCode);
            return;
        }
        invited.remove(me.address);
        for (String address : invited) {
            if (findAccount(address) == null) {
                inviteFailed(leg, InviteCnfCausality.InvalidInvitee, originCode);
                return;
            }
        }
        int before = call.parties.size();
        ring(call, me, invited, originCode);
        if (call.parties.size() == before) {
            inviteFailed(leg, InviteCnfCausality.NoOneToInvite, originCode);
            return;
        }
        if (call.parties.size() > 2 && call.type != CallType.Conference.value) {
            call.type = CallType.Conference.value;
            for (Party party : call.parties.values()) {
                if (party.leg != null) {
                    party.leg.type = call.type;
                    setLegState(party.leg, party.leg.state, party.leg.reason);
                }
            }
        }
        leg.device.reportInviteResult(leg, CallInviteResult.OkCICR.ordinal(), InviteCnfCausality.UnknownCICC.code, originCode);
        callChanged(call);
    }

    void join(Call call, Account me, Leg leg, int originCode) {
        Party party = call.party(me.address);
        if (party == null) {
            party = newParty(call, me.address, Party.IN_CALL, false);
            call.parties.put(me.address, party);
            call.everyone.add(me.address);
        }
        party.state = Party.IN_CALL;
        party.answered = true;
        if (party.leg != null && party.leg != leg) {
            setLegState(party.leg, CallState.NotInCall.value, 0);
        }
        party.leg = leg;
        leg.call = call;
        leg.type = call.type;
        leg.device.reportInviteResult(leg, CallInviteResult.OkCICR.ordinal(), InviteCnfCausality.UnknownCICC.code, originCode);
        setLegState(leg, CallState.OutgoingBuilding.value, 0);
        answered(call, party);
    }

    /**
     * A party picks up.
     */
    synchronized void answer(Call call, Party party) {
        if (call.ended || party == null || party.state != Party.RINGING) {
            return;
        }
        party.state = Party.IN_CALL;
        party.answered = true;
        answered(call, party);
    }

    void answered(Call call, Party party) {
        if (call.startTime == 0) {
            call.startTime = now();
        }
        for (Party other : call.parties.values()) {
            int state = other.state == Party.ON_HOLD ? CallState.OnHold.value : CallState.InCall.value;
            if (other.leg == null || !other.inCall() || other.leg.state == state) {
                continue;
            }
            // the keys are agreed (securing) before the call goes through
            if (other.leg.state == CallState.IncommingRinging.value) {
                setLegState(other.leg, CallState.IncommingSecuring.value, 0);
            } else if (other.leg.state == CallState.OutgoingRinging.value || other.leg.state == CallState.OutgoingBuilding.value) {
                setLegState(other.leg, CallState.OutgoingSecuring.value, 0);
            }
            setLegState(other.leg, state, 0);
        }
        if (party.leg != null) {
            party.leg.device.reportParticipants(party.leg, ParticipantListAction.NewList.code, new String[0]);
        }
        callChanged(call);
    }

    synchronized void hold(Call call, Party party, boolean hold) {
        if (call.ended || party == null || !party.inCall()) {
            return;
        }
        party.state = hold ? Party.ON_HOLD : Party.IN_CALL;
        if (party.leg != null) {
            setLegState(party.leg, hold ? CallState.OnHold.value : CallState.InCall.value, 0);
        }
        callChanged(call);
    }

    /**
     * A party leaves, rejects (reason Reject or Busy) or cancels; the call ends once nobody is
     * in it or fewer than two are left.
     */
    synchronized void leave(Call call, Party party, int reason) {
        if (call == null || call.ended || party == null) {
            return;
        }
        boolean ringing = party.state == Party.RINGING;
        party.rejected = ringing;
        call.parties.remove(party.address);
        addCallRecent(call, party);
        if (party.leg != null) {
            setLegState(party.leg, CallState.NotInCall.value, reason);
        }
        int inCall = 0;
        for (Party other : call.parties.values()) {
            if (other.inCall()) {
                inCall++;
            }
        }
        if (inCall == 0 || call.parties.size() < 2) {
            end(call, ringing ? reason : CallAction.HangUp.value);
            return;
        }
        callChanged(call);
    }

    /**
     * Ends a call for everyone still in it.
     */
    void end(Call call, int reason) {
        call.ended = true;
        calls.remove(call);
        for (Party party : new ArrayList<>(call.parties.values())) {
            addCallRecent(call, party);
            if (party.leg != null) {
                setLegState(party.leg, CallState.NotInCall.value, reason);
            }
        }
        call.parties.clear();
        callChanged(call);
    }

    void addCallRecent(Call call, Party party) {
        Account account = accounts.get(party.address);
        if (account == null) {
            return;
        }
        RecentType type = party.inviter ? RecentType.OutgoingCall
                : party.answered || party.rejected ? RecentType.IncomingCall : RecentType.MissedCall;
        String peer = party.inviter ? null : call.inviter;
        if (peer == null) {
            for (String address : call.everyone) {
                if (!address.equals(party.address)) {
                    peer = address;
                    break;
                }
            }
        }
        if (peer == null) {
            peer = "";
        }
        addRecent(account, new Recent(nextId(), type, peer, nickOf(peer), call.key, call.name, call.type,
                Math.max(0, call.everyone.size() - 1), now()));
    }

    void setLegState(Leg leg, int state, int reason) {
        leg.state = state;
        leg.reason = reason;
        leg.device.reportCallState(leg);
    }

    /**
     * The participants of a call changed: every session in it gets the new list, and the
     * contact lists show who is in a call.
     */
    void callChanged(Call call) {
        ArrayList<String> active = new ArrayList<>();
        String speaker = null;
        for (Party party : call.parties.values()) {
            if (party.inCall()) {
                active.add(party.address);
                if (call.talkMode == TalkMode.PushToTalkMode.code && !party.muted && party.state == Party.IN_CALL) {
                    speaker = party.address;
                }
            }
        }
        for (Party party : call.parties.values()) {
            if (party.leg == null || party.leg.session == null) {
                continue;
            }
            ArrayList<String> others = new ArrayList<>(active);
            others.remove(party.address);
            party.leg.device.reportParticipants(party.leg, ParticipantListAction.NewList.code, new String[0]);
            party.leg.device.reportParticipants(party.leg, ParticipantListAction.UpdatedActiveParticipants.code, others.toArray(new String[0]));
            if (call.talkMode == TalkMode.PushToTalkMode.code) {
                party.leg.device.reportParticipants(party.leg, ParticipantListAction.UpdatedSpeakingStatus.code,
                        speaker != null ? new String[]{speaker} : new String[0]);
            }
        }
        for (String address : call.everyone) {
            Account account = accounts.get(address);
            if (account != null) {
                contactChanged(account);
            }
        }
        if (call.groupId != null && groups.containsKey(call.groupId)) {
            groupChanged(groups.get(call.groupId));
        }
    }

    /**
     * Who a session lists as participants: the others in the call and, for a group's call, the
     * group's other members.
     */
    synchronized List<String> participants(Leg leg) {
        Call call = leg.call;
        if (call == null) {
            return new ArrayList<>();
        }
        LinkedHashSet<String> addresses = new LinkedHashSet<>(call.parties.keySet());
        Group group = call.groupId != null ? groups.get(call.groupId) : null;
        if (group != null) {
            addresses.addAll(group.members);
        }
        addresses.remove(leg.address);
        return new ArrayList<>(addresses);
    }

    /**
     * The name a session shows for its call: the call's name, or for a one-to-one call without
     * one the other party's nick.
     */
    synchronized String nameFor(Leg leg) {
        Call call = leg.call;
        if (call == null) {
            return leg.name;
        }
        if (call.name.isEmpty() && call.type == CallType.Call.value) {
            for (String address : call.everyone) {
                if (!address.equals(leg.address)) {
                    return nickOf(address);
                }
            }
        }
        return call.name;
    }

    /**
     * One participant as a session lists it: {presence, connection, client type, contact type,
     * status flags}; null when the address is not part of the session's call.
     */
    synchronized ShadowTeamTalkNativeI.ContactRow participant(Leg leg, String address) {
        Call call = leg.call;
        if (call == null) {
            return null;
        }
        Party party = call.party(address);
        Group group = call.groupId != null ? groups.get(call.groupId) : null;
        boolean member = group != null && group.members.contains(address);
        if (party == null && !member) {
            return null;
        }
        Account account = accounts.get(address);
        ShadowTeamTalkNativeI.ContactRow row = account != null ? userRow(account) : new ShadowTeamTalkNativeI.ContactRow();
        row.address = address;
        int status = member ? ParticipantStatus.InConference.code : 0;
        if (party != null) {
            if (party.inviter) status |= ParticipantStatus.CallInviter.code;
            if (party.state == Party.RINGING) status |= ParticipantStatus.Ringing.code;
            if (party.inCall()) status |= ParticipantStatus.InCall.code;
            if (party.state == Party.ON_HOLD) status |= ParticipantStatus.OnHold.code;
            if (party.mutedByAdmin) status |= ParticipantStatus.MuteActive.code;
            if (call.talkMode == TalkMode.PushToTalkMode.code && party.state == Party.IN_CALL && !party.muted) {
                status |= ParticipantStatus.Speaking.code;
            }
        }
        row.sessionStatus = status;
        return row;
    }

    /**
     * A party opens (talk) or closes its microphone; in push-to-talk the open one speaks.
     */
    synchronized void mute(Call call, Party party, boolean muted) {
        if (call == null || call.ended || party == null) {
            return;
        }
        party.muted = muted;
        if (!muted) {
            party.mutedByAdmin = false;
            if (call.talkMode == TalkMode.PushToTalkMode.code) {
                // one speaker at a time: the floor goes to the last who pressed
                for (Party other : call.parties.values()) {
                    if (other != party) {
                        other.muted = true;
                    }
                }
            }
        }
        callChanged(call);
    }

    /**
     * A party mutes another (address) or everyone else (the call's key), if allowed to.
     */
    synchronized void muteOthers(Call call, Party by, String address, boolean mute) {
        if (call == null || call.ended || by == null) {
            return;
        }
        Group group = call.groupId != null ? groups.get(call.groupId) : null;
        if (group != null && !may(group, by.address, PresencePrivilege.MuteParticipant)) {
            return;
        }
        for (Party party : call.parties.values()) {
            if (party == by || !(address.equals(call.key) || address.equals(party.address))) {
                continue;
            }
            party.mutedByAdmin = mute;
            if (mute) {
                party.muted = true;
                if (party.leg != null) {
                    party.leg.device.reportMutedBy(party.leg, by.address, nickOf(by.address));
                }
            }
        }
        callChanged(call);
    }

    synchronized void rename(Call call, String name) {
        call.name = name;
        for (Party party : call.parties.values()) {
            if (party.leg != null) {
                party.leg.device.reportSessionName(party.leg);
            }
        }
    }

    /**
     * A device drops a session (releaseSession); a call still going on there is left.
     */
    synchronized void release(Leg leg) {
        legs.remove(leg.handle);
        if (leg.call != null) {
            leave(leg.call, partyOf(leg), CallAction.HangUp.value);
        }
        leg.session = null;
    }

    /**
     * The party a session stands for; null once the call is over for it (or another session of
     * the account took its place).
     */
    Party partyOf(Leg leg) {
        Party party = leg.call != null ? leg.call.party(leg.address) : null;
        return party != null && party.leg == leg ? party : null;
    }

    /**
     * The call an account is in or is being rung for, newest first; null when none.
     */
    public synchronized Call findCall(String address) {
        String key = require(address).address;
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).parties.containsKey(key)) {
                return calls.get(i);
            }
        }
        return null;
    }

    Party requireParty(String address) {
        Call call = findCall(address);
        if (call == null) {
            throw new IllegalStateException(address + " is in no call");
        }
        return call.party(require(address).address);
    }

    /**
     * Another account calls users (one: a call; several: a conference); the ones connected ring.
     */
    public synchronized Call call(String from, String... to) {
        Account caller = require(from);
        if (!caller.isOnline()) {
            throw new IllegalStateException(from + " is not connected");
        }
        ArrayList<String> invited = new ArrayList<>();
        for (String address : to) {
            invited.add(require(address).address);
        }
        int type = invited.size() > 1 ? CallType.Conference.value : CallType.Call.value;
        Call call = new Call("call-" + nextId() + "@" + serverOf(caller.address), null, "", type, TalkMode.CallTalkMode.code, caller.address);
        return place(call, caller, invited);
    }

    /**
     * Another account starts its group's call; the members connected ring.
     */
    public synchronized Call callGroup(String from, String groupId) {
        Account caller = require(from);
        Group group = groups.get(groupId);
        if (group == null || !may(group, caller.address, PresencePrivilege.MakeCalls) || callOfGroup(groupId) != null) {
            throw new IllegalStateException(from + " can't start a call in " + groupId);
        }
        ArrayList<String> invited = new ArrayList<>(group.members);
        invited.remove(caller.address);
        Call call = new Call(group.id, group.id, group.name, CallType.Conference.value, group.talkMode, caller.address);
        return place(call, caller, invited);
    }

    Call place(Call call, Account caller, List<String> invited) {
        call.parties.put(caller.address, newParty(call, caller.address, Party.IN_CALL, true));
        call.everyone.add(caller.address);
        calls.add(call);
        ring(call, caller, invited, CallOrigin.NewCall.value);
        if (call.parties.size() < 2) {
            end(call, CallAction.NoAnswer.value);
        } else {
            callChanged(call);
        }
        return call;
    }

    /**
     * Another account joins its group's call that is going on.
     */
    public synchronized void joinCall(String address, String groupId) {
        Account account = require(address);
        Call call = callOfGroup(groupId);
        if (call == null || !groups.get(groupId).members.contains(account.address)) {
            throw new IllegalStateException(address + " can't join a call in " + groupId);
        }
        Party party = call.party(account.address);
        if (party == null) {
            party = newParty(call, account.address, Party.IN_CALL, false);
            call.parties.put(account.address, party);
            call.everyone.add(account.address);
        }
        party.state = Party.IN_CALL;
        party.answered = true;
        answered(call, party);
    }

    /**
     * Another account picks up the call it is being rung for.
     */
    public synchronized void answer(String address) {
        Party party = requireParty(address);
        answer(findCall(address), party);
    }

    /**
     * Another account turns down the call it is being rung for.
     */
    public synchronized void reject(String address) {
        leave(findCall(address), requireParty(address), CallAction.Reject.value);
    }

    /**
     * Another account leaves its call (or, ringing others, cancels it).
     */
    public synchronized void hangUp(String address) {
        Call call = findCall(address);
        Party party = requireParty(address);
        if (party.inviter && party.leg == null) {
            boolean answered = false;
            for (Party other : call.parties.values()) {
                answered |= other != party && other.answered;
            }
            if (!answered) {
                call.parties.remove(party.address);
                addCallRecent(call, party);
                end(call, CallAction.HangUp.value);
                return;
            }
        }
        leave(call, party, CallAction.HangUp.value);
    }

    public synchronized void hold(String address, boolean hold) {
        hold(findCall(address), requireParty(address), hold);
    }

    /**
     * Another account presses (true) or releases (false) its talk button, or unmutes/mutes.
     */
    public synchronized void talk(String address, boolean talk) {
        mute(findCall(address), requireParty(address), !talk);
    }

    /**
     * Another account, as an admin, mutes everyone else in its call.
     */
    public synchronized void muteEveryone(String address) {
        Call call = findCall(address);
        muteOthers(call, requireParty(address), call.key, true);
    }

    /**
     * A device's session hangs up with a reason (CallAction flags).
     */
    synchronized void hangup(Leg leg, int reason) {
        Call call = leg.call;
        Party party = partyOf(leg);
        if (party == null) {
            if (leg.state != CallState.NotInCall.value && leg.state != CallState.Unknown.value) {
                setLegState(leg, CallState.NotInCall.value, reason);
            }
            return;
        }
        if (party.inviter && !call.ended) {
            boolean answered = false;
            for (Party other : call.parties.values()) {
                answered |= other != party && other.answered;
            }
            if (!answered) {
                // the caller gives up before anyone answered: the call ends for those ringing
                call.parties.remove(party.address);
                addCallRecent(call, party);
                setLegState(leg, CallState.NotInCall.value, reason);
                end(call, CallAction.HangUp.value);
                return;
            }
        }
        leave(call, party, reason);
    }
}
