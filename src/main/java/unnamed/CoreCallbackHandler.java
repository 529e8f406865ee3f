/*
 * Receives the core's callbacks through the CoreCallbacks interface and turns each one into
 * changes on app-wide singletons plus numbered events on EventBus2, often with a Bundle of codes.
 * The storage callbacks read and write raw byte arrays in PreferenceStore, keeping integer values
 * as decimal text. Contact, recent and recent-detail lists arrive as a start call, a run of item
 * calls and an end call: items collect in a pending list that the end call publishes, so that
 * order is required. The status callbacks map raw integer codes to enums, update AppContext,
 * AuthStateHolder, ModeManager, MessageSyncManager, TokenState or RecentsManager, and then notify
 * listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.Privivel.R;
import com.Privivel.enums.conference.AdminChangeFailure;
import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.FailureCause;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.enums.conference.SessionRole;
import com.Privivel.enums.messages.FlagEMessageStatus;
import com.Privivel.enums.messages.OfflineMessagesResult;
import com.Privivel.enums.messages.OfflineTokenType;
import com.Privivel.models.dto.Contact;
import com.Privivel.models.dto.EstimatePasswordQualityDto;
import com.Privivel.models.dto.messages.MessageContactStatusDto;
import com.Privivel.services.worker.InternetConnectionWorker;
import com.google.android.material.shape.ShapePath;
import com.brisarex.tt.TeamTalkManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CoreCallbackHandler implements CoreCallbacks {
    /**
     * The argument is ignored. The class declares no fields, so every instance behaves the same
     * and all state it touches lives in the singletons it calls.
     */
    public CoreCallbackHandler(int ignored) {
    }

    /**
     * Hands the token to WakelockManager with false as the third argument, then posts event 911 so
     * listeners learn that the lock may have changed.
     */
    @Override
    public void AcquireWakelock(int token) {
        WakelockManager wm = WakelockManager.getInstance();
        wm.acquire(AppContextHolder.getInstance().context, token, false);
        EventBus2.getInstance().post(911, null);
    }

    /**
     * Only token -1 releases anything; any other token returns at once and leaves the lock as it
     * is. A held lock is released, its reference is cleared, the owner is set to -100 and event
     * 911 is posted. A lock object that is no longer held is just dropped, with no event.
     */
    @Override
    public void ReleaseWakelock(int token) {
        WakelockManager wm = WakelockManager.getInstance();
        if (token != -1) return;

        if (wm.wakeLock != null) {
            if (wm.wakeLock.isHeld()) {
                wm.wakeLock.release();
                wm.wakeLock = null;
                wm.owner = -100;
                EventBus2.getInstance().post(911, null);
            } else {
                // Calling release on an Android wake lock that is not held can throw, so an unheld
                // lock is only forgotten here.
                wm.wakeLock = null;
            }
        }
    }

    /**
     * Draws the edge as one straight segment from the path's current point to (length, 0), so the
     * shape gets a plain flat edge of that length.
     */
    public void drawEdge(float length, float center, float interpolation, ShapePath path) {
        path.lineTo(length, 0.0F);
    }

    /**
     * Reads the value that storeLastLoginMethodType saved as decimal text and parses it back. A
     * stored "2" gives 2, and text that is not an integer, such as "x1", gives 0 because the
     * NumberFormatException is swallowed.
     */
    @Override
    public int getLastLoginMethodType() {
        byte[] result = PreferenceStore.getInstance().read("lastLoginMethodType");

        int lastLoginMethodType = 0;
        try {
            lastLoginMethodType = Integer.parseInt(new String(result));
        } catch (NumberFormatException ignored) {
        }

        return lastLoginMethodType;
    }

    /**
     * Writes the code as its decimal text, so 3 becomes the one byte of '3', which
     * getLastLoginMethodType parses back.
     */
    @Override
    public void storeLastLoginMethodType(int loginMethodCode) {
        PreferenceStore.getInstance().write("lastLoginMethodType", String.valueOf(loginMethodCode).getBytes());
    }

    /**
     * This getter and the next three return the entries written together by storeReconnectData.
     * Each returns the raw bytes exactly as stored, with no parsing.
     */
    @Override
    public byte[] getReconnectID() {
        return PreferenceStore.getInstance().read("iSizeRecID");
    }

    @Override
    public byte[] getReconnectPassword() {
        return PreferenceStore.getInstance().read("pRecPassword");
    }

    @Override
    public byte[] getReconnectCertificate() {
        return PreferenceStore.getInstance().read("pRecCertificate");
    }

    @Override
    public byte[] getUserSip() {
        return PreferenceStore.getInstance().read("pUserSip");
    }

    @Override
    public byte[] getUserCertificate() {
        return PreferenceStore.getInstance().read("userCertificate");
    }

    /**
     * The key id, key and sequence getters read the entries written by storeReconnectKeyID,
     * storeReconnectKey and storeReconnectSeq. deleteReconnectData removes all three.
     */
    @Override
    public byte[] getReconnectKeyID() {
        return PreferenceStore.getInstance().read("C007");
    }

    @Override
    public byte[] getReconnectKey() {
        return PreferenceStore.getInstance().read("C006");
    }

    @Override
    public byte[] getReconnectSeq() {
        return PreferenceStore.getInstance().read("C008");
    }

    /**
     * The root and CA certificates are written by storeRootCertificate and storeCACertificate.
     * They are kept apart from the CRLs, which use their own keys further down.
     */
    @Override
    public byte[] getRootCertificate() {
        return PreferenceStore.getInstance().read("C003");
    }

    @Override
    public byte[] getCACertificate() {
        return PreferenceStore.getInstance().read("C002");
    }

    /**
     * Parses the decimal text written by storeReconnectPort. A stored "8443" gives 8443, and a
     * value that is not an integer gives 0. deleteReconnectData does not clear this entry.
     */
    @Override
    public int getReconnectPort() {
        byte[] result = PreferenceStore.getInstance().read("NamePort");

        int reconnectPort = 0;
        try {
            reconnectPort = Integer.parseInt(new String(result));
        } catch (NumberFormatException ignored) {
        }

        return reconnectPort;
    }

    @Override
    public void storeRootCertificate(byte[] value) {
        PreferenceStore.getInstance().write("C003", value);
    }

    @Override
    public void storeCACertificate(byte[] value) {
        PreferenceStore.getInstance().write("C002", value);
    }

    @Override
    public void storeUserCertificate(byte[] value) {
        PreferenceStore.getInstance().write("userCertificate", value);
    }

    /**
     * Saved as decimal text, the same encoding getReconnectPort expects.
     */
    @Override
    public void storeReconnectPort(int value) {
        PreferenceStore.getInstance().write("NamePort", String.valueOf(value).getBytes());
    }

    /**
     * Writes the four reconnect values under separate keys with one write each, so every value can
     * later be read back alone by its getter.
     */
    @Override
    public void storeReconnectData(byte[] pUserSipValue, byte[] pRecPasswordValue, byte[] pRecCertificateValue, byte[] iSizeRecIDValue) {
        PreferenceStore.getInstance().write("pUserSip", pUserSipValue);
        PreferenceStore.getInstance().write("pRecPassword", pRecPasswordValue);
        PreferenceStore.getInstance().write("pRecCertificate", pRecCertificateValue);
        PreferenceStore.getInstance().write("iSizeRecID", iSizeRecIDValue);
    }

    @Override
    public void storeReconnectKey(byte[] value) {
        PreferenceStore.getInstance().write("C006", value);
    }

    @Override
    public void storeReconnectKeyID(byte[] value) {
        PreferenceStore.getInstance().write("C007", value);
    }

    @Override
    public void storeReconnectSeq(byte[] value) {
        PreferenceStore.getInstance().write("C008", value);
    }

    /**
     * Clears the reconnect identity, user certificate, root and CA certificates and CRLs, and the
     * reconnect key, key id and sequence. It works on the SharedPreferences behind PreferenceStore
     * directly instead of through write. The login method type, the port and the message-token
     * flag are not in the list and survive.
     */
    @Override
    public void deleteReconnectData() {
        String[] keys = {"pUserSip", "pRecPassword", "pRecCertificate", "iSizeRecID",
                "userCertificate", "C002", "C003", "C004", "C005", "C006",
                "C007", "C008"};

        SharedPreferences prefs = PreferenceStore.getInstance().preferences;
        // With no preferences object yet there is nothing to remove, so the method returns without
        // touching anything.
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();

        // Each key is removed under its SHA-256 Base64 form and under the hash of that form, so an
        // entry is gone whichever of the two names it was saved under.
        for (String key : keys) {
            String hashed = HashUtils.sha256Base64(key);
            String hashedHashed = HashUtils.sha256Base64(hashed);
            editor.remove(hashed);
            editor.remove(hashedHashed);
        }
        // commit writes the removals synchronously before returning, so the data is gone by the
        // time the caller continues.
        editor.commit();
    }

    /**
     * Same decimal-text parse as the other integer getters. Missing digits or text that is not an
     * integer read as 0, and a nonzero value means the flag was stored as enabled.
     */
    @Override
    public int wasMsgTokenEnabled() {
        byte[] result = PreferenceStore.getInstance().read("msgTokenEnabled");

        int msgTokenEnabled = 0;
        try {
            msgTokenEnabled = Integer.parseInt(new String(result));
        } catch (NumberFormatException ignored) {
        }

        return msgTokenEnabled;
    }

    @Override
    public void storeMsgTokenEnabled(int value) {
        PreferenceStore.getInstance().write("msgTokenEnabled", String.valueOf(value).getBytes());
    }

    /**
     * The CRL getters and setters pair up by key: root CRL with storeRootCrl and CA CRL with
     * storeCACrl. deleteReconnectData removes both.
     */
    @Override
    public byte[] getRootCrl() {
        return PreferenceStore.getInstance().read("C005");
    }

    @Override
    public byte[] getCACrl() {
        return PreferenceStore.getInstance().read("C004");
    }

    @Override
    public void storeRootCrl(byte[] value) {
        PreferenceStore.getInstance().write("C005", value);
    }

    @Override
    public void storeCACrl(byte[] value) {
        PreferenceStore.getInstance().write("C004", value);
    }

    @Override
    public void onUserAcceptCertWithPin(int seq) {
    }

    /**
     * Copies every incoming array into a fresh one before handing the set to
     * ModeManager.onAttestationReceived, so the receiver holds arrays the caller cannot change
     * afterwards.
     */
    @Override
    public void onUserAcceptCertWithNamePasswInd(byte[] rootCert, byte[] rootCRL,
                                                 byte[] caCert, byte[] caCRL,
                                                 String pUserSip, String pRecPassword, byte[] pUserCertificate,
                                                 int iSizeRecID) {
        // Only the user certificate may be null; it is passed on as null. The root and CA
        // certificates and CRLs are read for their length and so must be present.
        boolean userCertNull = pUserCertificate == null;

        // Any Throwable, for instance from a null root certificate or CRL, ends the method
        // silently, so ModeManager gets either the full set or nothing.
        try {
            byte[] rc = new byte[rootCert.length];
            System.arraycopy(rootCert, 0, rc, 0, rootCert.length);
            byte[] crl = new byte[rootCRL.length];
            System.arraycopy(rootCRL, 0, crl, 0, rootCRL.length);
            byte[] cc = new byte[caCert.length];
            System.arraycopy(caCert, 0, cc, 0, caCert.length);
            byte[] ccrl = new byte[caCRL.length];
            System.arraycopy(caCRL, 0, ccrl, 0, caCRL.length);

            byte[] userCert = null;
            if (!userCertNull) {
                userCert = new byte[pUserCertificate.length];
                System.arraycopy(pUserCertificate, 0, userCert, 0, pUserCertificate.length);
            }
            ModeManager.getInstance()
                    .onAttestationReceived(rc, crl, cc, ccrl, pUserSip, pRecPassword, userCert, iSizeRecID);
        } catch (Throwable t) {
            return;
        }
    }

    /**
     * Handles the login result. Both outcomes store the server message; success moves the auth
     * state to Logged and records the session identity, and failure posts event 109 with the
     * result and cause codes.
     */
    @Override
    public void onAppExLoginProtocolServiceCnf(
            String loginId,
            String sessionToken,
            int result,
            int causalityCode,
            String serverMessage) {

        ModeManager mgr = ModeManager.getInstance();
        // result is used as an ordinal of LoginResult, so a value outside its range throws before
        // any state is touched.
        LoginResult loginResult = LoginResult.values()[result];
        LoginErrorCode errorCode = LoginErrorCode.fromCode(causalityCode);

        if (mgr == null) throw null;
        Objects.toString(loginResult);
        Objects.toString(errorCode);
        mgr.serverMessage = serverMessage;

        if (loginResult == LoginResult.eOkLPR) {
            // This preference holds the day count from onForcePasswordChange, and
            // onPasswordChanged resets it to -1. A stored 0 is turned back into -1 on a successful
            // login, and any other value is left alone.
            if (Preferences.getInt(AppContextHolder.getInstance().context, "baCCrez1qpd7", -1) == 0) {
                Preferences.putInt(AppContextHolder.getInstance().context, "baCCrez1qpd7", -1);
            }
            AuthStateHolder holder = AuthStateHolder.getInstance();
            AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Logged;
            Objects.toString(holder.state);
            Objects.toString(newState);
            // The state is set before update(false) runs, so the update sees Logged.
            holder.state = newState;
            AuthStateHolder.getInstance().update(false);

            // The same identity steps run in case 6 of onConnectionStateChangedCallback: save the
            // login id and session token, drop loginData, and reload the two stored values from
            // AppContext.
            AppContext.getInstance().loginId = loginId;
            AppContext appCtx = AppContext.getInstance();
            appCtx.sessionToken = sessionToken;
            appCtx.loginData = null;
            AppContext storedCtx = AppContext.getInstance();
            storedCtx.firstStoredValue = storedCtx.readStoredValue("9T7cjs6zfM");
            storedCtx.secondStoredValue = storedCtx.readStoredValue("Gvh44sQzp5fM");

            // Event 108 follows only when TokenState reports the token as enabled.
            if (TokenState.getInstance().isTokenEnabled()) {
                EventBus2.getInstance().post(108, null);
            }
        } else {
            // The Bundle carries the numeric codes under "Result" and "Causality", and the lock
            // flag in PinAttemptStore is reset after the event is posted.
            Bundle b = new Bundle();
            b.putInt("Result", loginResult.code);
            b.putInt("Causality", errorCode.code);
            EventBus2.getInstance().post(109, b);
            PinAttemptStore.getInstance().resetLockFlag();
        }
    }

    /**
     * Turns a server-side deregistration into a logout. The reason code goes into the Bundle under
     * "100006" and the message under "100007".
     */
    @Override
    public void onAppExDeregisterByServerCallback(int reasonCode, String message) {
        ModeManager mgr = ModeManager.getInstance();
        DeregisterReason reason = DeregisterReason.fromCode(reasonCode);
        // A null message stays null; otherwise a new String with the same text is passed on.
        String messageCopy = message == null ? null : new String(message);

        Bundle b = new Bundle();
        b.putInt("100006", reason.code);
        b.putString("100007", messageCopy);
        mgr.logout(b);
    }

    /**
     * Stores the mapped presence on ModeManager before posting event 556, so listeners read the
     * new value.
     */
    @Override
    public void onMyPresenceStatusChanged(int myStatusCode) {
        ModeManager mgr = ModeManager.getInstance();
        PresenceState newState = PresenceState.fromCode(myStatusCode);
        if (mgr == null) throw null;
        Objects.toString(newState);

        mgr.presenceStatus = newState;
        EventBus2.getInstance().post(556, null);
    }

    /**
     * Starts a contact-list refresh with an empty pending store. onContactListCallback fills it
     * and onEndContactList swaps it in, so this must run first.
     */
    @Override
    public void onStartContactList() {
        AppContext ctx = AppContext.getInstance();
        ctx.pendingContacts = new ContactStore();
    }

    /**
     * Builds a Contact from the raw codes and adds it to the pending store of the current refresh.
     * The live store is only read here, to carry over marks.
     */
    @Override
    public void onContactListCallback(
            String senderName,
            String displayName,
            int myStatusCode,
            int contactStatusCode,
            int contactDeviceMode,
            int contactTypeCode,
            int sessionType,
            long timestamp,
            int causeCode,
            int orig,
            String sessionId,
            String sessionName,
            int groupChatMode,
            int privilegeFlags,
            int privilegeOpFlags,
            String[] memberNames,
            String[] memberDisplayNames,
            int[] memberStates,
            boolean[] memberFlags) {
        AppContext ctx = AppContext.getInstance();

        PresenceState presence = PresenceState.fromCode(myStatusCode);
        ConnectionStatus contactStatus = ConnectionStatus.fromCode(contactStatusCode);
        ClientType clientType = ClientType.fromCode(contactDeviceMode);
        ContactType contactType = ContactType.fromCode(contactTypeCode);
        FlagEUserSessionStatusTypes status = new FlagEUserSessionStatusTypes(sessionType);
        ConnectionCause cause = ConnectionCause.fromCode(causeCode);
        CallOrigin callOrigin = CallOrigin.fromCode(orig);
        FlagESessionPrivilegeTypes privilegeTypes = new FlagESessionPrivilegeTypes(privilegeFlags);
        FlagESessionPrivilegeTypes privilegeOp = new FlagESessionPrivilegeTypes(privilegeOpFlags);

        Contact contact = new Contact(
                senderName,
                displayName,
                presence,
                contactStatus,
                clientType,
                contactType,
                status,
                timestamp,
                cause,
                callOrigin,
                sessionId,
                sessionName,
                groupChatMode,
                privilegeTypes,
                privilegeOp,
                memberNames,
                memberDisplayNames,
                memberStates,
                memberFlags);

        // Favorite, muted, blocked and hidden marks are copied from the matching contact in the
        // live store, so a refresh keeps what the user set.
        Contact existing = ctx.contactStore.findContact(senderName, sessionId);
        if (existing != null) {
            contact.isFavorite = existing.isFavorite;
            contact.isMuted = existing.isMuted;
            contact.isBlocked = existing.isBlocked;
            contact.isHidden = existing.isHidden;
        }
        contact.toString();

        ContactStore pending = ctx.pendingContacts;
        // Without a refresh in progress the pending store is null and the contact is dropped.
        if (pending != null) {
            synchronized (pending) {
                // PTT users are keyed by pttAddress and all other contacts by sessionId. The first
                // entry under a key wins, and later duplicates in the same refresh are ignored.
                if (contact.pttContactType == ContactType.PttUser) {
                    if (pending.findPttContact(contact.pttAddress) == null) {
                        pending.pttContacts.put(contact.pttAddress, contact);
                    }
                } else {
                    if (pending.findSessionContact(contact.sessionId) == null) {
                        pending.sessionContacts.put(contact.sessionId, contact);
                    }
                }
            }
        }
    }

    /**
     * Applies a single contact change straight to the live store, replacing any entry under the
     * same key, then posts event 209. Favorite, muted and blocked marks are copied from the entry
     * it replaces.
     */
    @Override
    public void onContactListStatusChange(
            String senderName,
            String displayName,
            int myStatusCode,
            int contactStatusCode,
            int contactDeviceMode,
            int contactTypeCode,
            int sessionType,
            long timestamp,
            int causeCode,
            int orig,
            String sessionId,
            String sessionName,
            int groupChatMode,
            int privilegeFlags,
            int privilegeOpFlags,
            String[] memberNames,
            String[] memberDisplayNames,
            int[] memberStates,
            boolean[] memberFlags) {
        AppContext ctx = AppContext.getInstance();

        PresenceState presence = PresenceState.fromCode(myStatusCode);
        ConnectionStatus contactStatus = ConnectionStatus.fromCode(contactStatusCode);
        ClientType clientType = ClientType.fromCode(contactDeviceMode);
        ContactType contactType = ContactType.fromCode(contactTypeCode);
        FlagEUserSessionStatusTypes status = new FlagEUserSessionStatusTypes(sessionType);
        ConnectionCause cause = ConnectionCause.fromCode(causeCode);
        CallOrigin callOrigin = CallOrigin.fromCode(orig);
        FlagESessionPrivilegeTypes privilegeTypes = new FlagESessionPrivilegeTypes(privilegeFlags);
        FlagESessionPrivilegeTypes privilegeOp = new FlagESessionPrivilegeTypes(privilegeOpFlags);

        Contact contact = new Contact(
                senderName,
                displayName,
                presence,
                contactStatus,
                clientType,
                contactType,
                status,
                timestamp,
                cause,
                callOrigin,
                sessionId,
                sessionName,
                groupChatMode,
                privilegeTypes,
                privilegeOp,
                memberNames,
                memberDisplayNames,
                memberStates,
                memberFlags);
        contact.toString();

        Contact existing = ctx.contactStore.findContact(senderName, sessionId);
        if (existing != null) {
            contact.isFavorite = existing.isFavorite;
            contact.isMuted = existing.isMuted;
            contact.isBlocked = existing.isBlocked;
        }

        ContactStore store = ctx.contactStore;
        // The store is locked for the put, so other holders of this lock never see a half-finished
        // map update.
        synchronized (store) {
            if (contact.pttContactType == ContactType.PttUser) {
                store.pttContacts.put(contact.pttAddress, contact);
            } else {
                store.sessionContacts.put(contact.sessionId, contact);
            }
        }

        EventBus2.getInstance().post(209, null);
    }

    /**
     * Publishes the pending store as the live one, applies preferences to it, clears the pending
     * slot and posts event 209. onStartContactList must have run first; otherwise the pending
     * store is null and applyPreferences throws.
     */
    @Override
    public void onEndContactList() {
        AppContext ctx = AppContext.getInstance();
        (ctx.contactStore = ctx.pendingContacts).applyPreferences(ctx);
        ctx.pendingContacts = null;
        EventBus2.getInstance().post(209, null);
    }

    /**
     * Reads a loaded message into a new ChatMessage and passes it to handleIncomingMessage with a
     * percentage of the load done.
     */
    @Override
    public void onOffMsgLoaded(long messageId, int loadedCount, int totalCount) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        if (msm == null) throw null;
        ChatMessage msg = new ChatMessage(messageId);
        TeamTalkManager.getInstance().core.readTxtMessage(messageId, msg, false);

        // The percentage is loadedCount over totalCount times 100, rounded: 3 of 8 is 37.5 and
        // rounds to 38. A totalCount of 0 gives a float NaN or infinity, and Math.round turns
        // those into 0 or Integer.MAX_VALUE.
        msm.handleIncomingMessage(msg, Math.round((float) loadedCount / totalCount * 100.0F));
    }

    /**
     * Handles the result of sending a message. The first argument is the id of the message to read
     * back, and callId is the id of the entry it replaces in its conversation. On failure, event
     * 553 carries the delivery code.
     */
    @Override
    public void onOffMsgSend(long totalCount, long callId, int callStart, int callEnd) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        MessageDelivery delivery = MessageDelivery.fromCode(callEnd);
        if (msm == null) throw null;
        ChatMessage sent = null;

        OperationResult result = OperationResult.fromCode(callStart);
        if (result == OperationResult.Ok) {
            sent = new ChatMessage(totalCount);
            TeamTalkManager.getInstance().core.readTxtMessage(totalCount, sent, false);
            sent.toString();

            String key = sent.getDisplayName();
            // With an empty display name or no matching conversation the method returns without
            // posting any event.
            if (key == null || key.equals("")) return;
            Conversation conv = msm.conversations.get(key);
            if (conv == null) return;
            // The old entry is removed before the new one is added, so the conversation never
            // holds both ids at once.
            conv.removeMessage(callId);
            // latestMessage is updated only when it points at the old id, so a newer message that has
            // already become latest stays in place.
            if (conv.latestMessage != null && conv.latestMessage.id == callId)
                conv.latestMessage = sent;
            conv.addMessage(sent);

            // Event 550 tells listeners whether this is the first delivery to this device, a
            // server message, or incoming.
            Bundle b = new Bundle();
            b.putBoolean("100008", sent.isDeliveredToMeFirstTime());
            b.putBoolean("100009", sent.isServerMessage());
            b.putBoolean("100010", sent.isIncoming());
            EventBus2.getInstance().post(550, b);
        } else {
            result.toString();
            Objects.toString(delivery);
            Bundle b = new Bundle();
            b.putInt("Causality", delivery.code);
            EventBus2.getInstance().post(553, b);
        }
    }

    /**
     * Reports an attachment error, if there is one, and then updates the attachment fields of the
     * message whose id equals callId.
     */
    @Override
    public void onAttachmentChange(long callId, int callStart, long callEnd,
                                   long currentSequence, String callError, int callStatus,
                                   long hasTime, String eventSessionId, int status,
                                   int quality) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        if (msm == null) throw null;
        AttachmentError attError = null;
        // quality is matched against AttachmentError codes. If nothing matches, attError stays
        // null and no error is posted.
        for (AttachmentError e : AttachmentError.values()) {
            if (quality == e.code) {
                attError = e;
                break;
            }
        }
        // eUnknownEAFC is matched but never reported, just like a code that matches nothing.
        if (attError != null && attError != AttachmentError.eUnknownEAFC) {
            Bundle notPermanentErrorData = new Bundle();
            Context ctx = AppContextHolder.getInstance().context;
            String description;
            // Ordinals 5, 6, 7 and 9 get their own strings. Any other error gets the default
            // string followed by the enum name.
            switch (attError.ordinal()) {
                case 5:
                    description = ctx.getString(R.string.Message_Attachment_Error_QuotaReachedOnServer);
                    break;
                case 6:
                    description = ctx.getString(R.string.Message_Attachment_Error_QuotaReachedOnUser);
                    break;
                case 7:
                    description = ctx.getString(R.string.Message_Attachment_Error_CannotOpenInputFile);
                    break;
                case 9:
                    description = ctx.getString(R.string.Message_Attachment_Error_CannotOpenOutputFile);
                    break;
                default:
                    description = ctx.getString(R.string.Message_Attachment_Error_Default) + " " + attError.name();
                    break;
            }
            notPermanentErrorData.putString("100017", description);
            EventBus2.getInstance().post(210, notPermanentErrorData);
        }

        // Locks the conversation map and then each conversation in turn, always in that order, so
        // the search sees a stable set of messages.
        boolean attachmentUpdated = false;
        synchronized (msm.conversations) {
        for (Map.Entry<String, Conversation> entry : msm.conversations.entrySet()) {
            Conversation conversation = entry.getValue();
            synchronized (conversation) {
                for (CallEntry callEntry : conversation.messages.values()) {
                    ChatMessage message = (ChatMessage) callEntry.message;
                    if (message.id == callId) {
                        message.updateAttachment(callEnd, currentSequence, callError, callStatus, status);
                        attachmentUpdated = true;

                        // The index is the position of callId among the conversation's message
                        // keys in their iteration order, or -1 if callId is not a key. Listeners
                        // get it with the id in event 552.
                        List<Long> callsIdList = new ArrayList<>(conversation.messages.keySet());
                        int callsIdIndex = callsIdList.indexOf(callId);

                        Bundle attachmentUpdatedData = new Bundle();
                        attachmentUpdatedData.putLong("100012", callId);
                        attachmentUpdatedData.putInt("100013", callsIdIndex);
                        EventBus2.getInstance().post(552, attachmentUpdatedData);
                    }
                }
            }
            // The search stops after the first conversation holding the message, though every
            // match inside that conversation is updated.
            if (attachmentUpdated) break;
        }
        }
    }

    /**
     * Finds the message with id callId, replaces its status with the new flags, and posts event
     * 552 with its id and index. The locking and search order match onAttachmentChange.
     */
    @Override
    public void onOffMsgChanged(long callId, int callStart) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        boolean callRemoved = false;
        synchronized (msm.conversations) {
        for (Map.Entry<String, Conversation> entry : msm.conversations.entrySet()) {
            Conversation conversation = entry.getValue();
            synchronized (conversation) {
                for (CallEntry callEntry : conversation.messages.values()) {
                    ChatMessage callEntryCall = (ChatMessage) callEntry.message;
                    if (callEntryCall.id == callId) {
                        callRemoved = true;
                        callEntryCall.status = new FlagEMessageStatus(callStart);
                        // Once the new status marks the message as expired, its text is replaced
                        // by the localized expired-message string, provided resources are
                        // available.
                        if (callEntryCall.isExpired()) {
                            Resources res = AppContextHolder.getInstance().context.getResources();
                            if (res != null) {
                                callEntryCall.text = res.getString(R.string.Message_ServerMessage_MsgExpired);
                            }
                        }
                        // latestMessage may be a separate object with the same id, so it is
                        // pointed at the updated entry to keep both in step.
                        if (conversation.latestMessage != null && conversation.latestMessage.id == callId) {
                            conversation.latestMessage = callEntryCall;
                        }

                        List<Long> callsIdList = new ArrayList<>(conversation.messages.keySet());
                        int callsIdIndex = callsIdList.indexOf(callId);

                        Bundle eventData = new Bundle();
                        eventData.putLong("100012", callId);
                        eventData.putInt("100013", callsIdIndex);
                        EventBus2.getInstance().post(552, eventData);
                    }
                }
            }
            if (callRemoved) break;
        }
        }
    }

    /**
     * Hands the ids to removeMessages. The two index arguments are not used for the removal.
     */
    @Override
    public void onMsgDeleted(long[] messageIds, int dialogIndex, int messageIndex) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        msm.removeMessages(messageIds);
    }

    /**
     * Reads an unsent message with true as the last argument of readTxtMessage and passes it on
     * with a fixed progress value of 1.
     */
    @Override
    public void onUnsendMsgAdd(long totalCount) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        if (msm == null) throw null;
        ChatMessage msg = new ChatMessage(totalCount);
        TeamTalkManager.getInstance().core.readTxtMessage(totalCount, msg, true);

        msm.handleIncomingMessage(msg, 1);
    }

    /**
     * Removes one unsent message by wrapping its id in a single-element array for removeMessages.
     */
    @Override
    public void onUnsendMsgRemove(long totalCount) {
        MessageSyncManager msm = MessageSyncManager.getInstance();
        if (msm == null) throw null;
        long[] array = {totalCount};
        msm.removeMessages(array);
    }

    /**
     * Packs every field of the password estimate into one parcelable DTO and posts it with event
     * 161 under "esqdto".
     */
    @Override
    public void onEstimatePasswordQuality(String pPassword, int nMinLength, int nMinClasses,
                                          int nStrength, int eAttackCost, String pError,
                                          String pInfo) {
        ModeManager mgr = ModeManager.getInstance();
        if (mgr == null) throw null;
        EstimatePasswordQualityDto passwordQuality =
                new EstimatePasswordQualityDto(pPassword, nMinLength, nMinClasses, nStrength,
                        eAttackCost, pError, pInfo);

        Bundle data = new Bundle();
        data.putParcelable("esqdto", passwordQuality);
        EventBus2.getInstance().post(161, data);
    }

    @Override
    public void onChangePin(int result, int pinType) {
        ModeManager mgr = ModeManager.getInstance();
        OperationResult.fromCode(result);
        PinType type = PinType.values()[pinType];
        if (mgr == null) throw null;
    }

    /**
     * Moves the auth state to Initialized. No event is posted, so listeners only see the change
     * when they next read the state.
     */
    @Override
    public void onBootCompletedCnfCallback() {
        ModeManager mgr = ModeManager.getInstance();
        if (mgr == null) throw null;
        AuthStateHolder holder = AuthStateHolder.getInstance();
        AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Initialized;
        Objects.toString(holder.state);
        Objects.toString(newState);
        holder.state = newState;
    }

    /**
     * Handles a password-expiry notice. days is always stored and posted with event 162 under
     * "100021", and a positive count that differs from the stored one also triggers a change
     * request.
     */
    @Override
    public void onForcePasswordChange(int days) {
        ModeManager mgr = ModeManager.getInstance();
        if (mgr == null) throw null;
        Context context = AppContextHolder.getInstance().context;

        // Example: a stored 5 and an incoming 5 do nothing here. An incoming 3 either requests a
        // change now or marks it pending.
        if (days > 0) {
            int currDays = Preferences.getInt(context, "baCCrez1qpd7", -1);
            if (days != currDays) {
                AuthStateHolder holder = AuthStateHolder.getInstance();
                // Before authentication the change is requested at once through CertificatePolicy;
                // after it, only passwordChangePending is set.
                if (!holder.isAuthenticated()) {
                    CertificatePolicy.getInstance().requestPasswordChange(days);
                } else {
                    AuthStateHolder.getInstance().passwordChangePending = true;
                }
            }
        }

        // A 0 stored here is turned back into -1 by the next successful login in
        // onAppExLoginProtocolServiceCnf.
        Preferences.putInt(context, "baCCrez1qpd7", days);
        Bundle b = new Bundle();
        b.putInt("100021", days);
        EventBus2.getInstance().post(162, b);
    }

    /**
     * Posts the password-change result with event 160. On success it also clears the expiry count,
     * tells listeners about it with event 162, and removes the expiry notifications.
     */
    @Override
    public void onPasswordChanged(int result, int changePwdCause) {
        ModeManager mgr = ModeManager.getInstance();
        OperationResult rslt = OperationResult.fromCode(result);
        PasswordCause cause = PasswordCause.fromCode(changePwdCause);
        if (mgr == null) throw null;
        Objects.toString(rslt);
        Objects.toString(cause);

        Bundle data = new Bundle();
        data.putInt("Result", rslt.code);
        // A cause that maps to no value is left out of the Bundle, so listeners must handle a
        // missing "Causality".
        if (cause != null) {
            data.putInt("Causality", cause.code);
        }
        EventBus2.getInstance().post(160, data);

        if (rslt == OperationResult.Ok) {
            Context context = AppContextHolder.getInstance().context;
            // -1 is the same cleared value that onAppExLoginProtocolServiceCnf uses, and event 162
            // carries it so listeners drop any expiry warning.
            Preferences.putInt(context, "baCCrez1qpd7", -1);

            Bundle b = new Bundle();
            b.putInt("100021", -1);
            EventBus2.getInstance().post(162, b);

            NotificationHelper.getInstance().cancelNotificationGroup("tg_pass_expire");
        }
    }

    /**
     * Stores a GUI control flag by its type, then runs extra work for a few types. nControlIndex
     * is an ordinal of ControlType and must be in range.
     */
    @Override
    public void onGuiSetControlFlagsInd(int nControlIndex, boolean nValue, String pValue) {
        FeatureManager mgr = FeatureManager.getInstance();
        ControlType type = ControlType.values()[nControlIndex];
        GuiControlFlag flag = new GuiControlFlag(type, nValue, pValue);
        if (mgr == null) throw null;
        flag.toString();

        // A new flag replaces any earlier flag of the same type.
        mgr.flags.put(flag.type, flag);

        switch (flag.type.ordinal()) {
            case 6:
                PinAttemptStore store = PinAttemptStore.getInstance();
                String digits = flag.value;
                if (store == null) throw null;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                if (digits != null) {
                    // only every second character is taken
                    for (int i = 0; i < digits.length(); i += 2) {
                        char ch = digits.charAt(i);
                        int num = ch - '0';
                        output.write(num);
                    }
                }
                output.toByteArray();
                break;
            case 9:
                ExpirationOptions opts = ExpirationOptions.getInstance();
                if (opts == null) throw null;
                // An empty or missing value falls back to the default list "N,C" before splitting
                // on commas.
                String raw = flag.value != null && !flag.value.isEmpty() ? flag.value : "N,C";
                opts.options = raw.split(",");

                long earliestTime = 0;
                long latestTime = 0;
                String earliestKey = null;
                String latestKey = null;
                int earliestOrder = 0;
                int latestOrder = 0;

                for (int i = 0; i < opts.options.length; i++) {
                    String key = opts.options[i];

                    // A leading "*" is stripped, the stripped key is written back into the
                    // options, and it is recorded as lastKey with its parsed time. Example: "*1D"
                    // is kept as "1D".
                    if (opts.options[i].startsWith("*")) {
                        key = opts.options[i].substring(1);
                        opts.options[i] = key;
                        long time = opts.parseTime(key);
                        opts.lastKey = key;
                        opts.lastTime = time;
                    }

                    // The unit is the last character of the key, so each entry must be non-empty.
                    // Entries whose unit orderOf does not know (it returns -1) take no part in the
                    // earliest and latest search.
                    long time = opts.parseTime(key);
                    char unitChar = key.charAt(key.length() - 1);
                    int order = ExpirationOptions.orderOf(unitChar);

                    if (order != -1) {
                        // The first key with a known unit seeds both the earliest and latest
                        // slots. A later key replaces a slot only if it is better in both time
                        // and unit order.
                        if (earliestKey == null || (earliestTime > time && earliestOrder > order)) {
                            earliestOrder = order;
                            earliestKey = key;
                            earliestTime = time;
                        }
                        if (latestKey == null || (latestTime < time && latestOrder < order)) {
                            latestOrder = order;
                            latestKey = key;
                            latestTime = time;
                        }
                    }
                }

                // Only the earliest time is stored with the keys; the latest key is kept without
                // its time.
                opts.earliestKey = earliestKey;
                opts.earliestTime = earliestTime;
                opts.latestKey = latestKey;

                String currentValue = Preferences.getString(AppContextHolder.getInstance().context, "preference_message_expiration", "");

                // A saved expiration choice is checked against the new range, and an empty saved
                // value skips the check.
                if (!currentValue.equals("")) {
                    int currentOrder = ExpirationOptions.orderOf(opts.extractPrefix(currentValue));
                    int earliestOrderVal = ExpirationOptions.orderOf(opts.extractPrefix(opts.earliestKey));
                    int latestOrderVal = ExpirationOptions.orderOf(opts.extractPrefix(opts.latestKey));
                    int currentNumber = opts.extractOrder(currentValue);
                    int earliestNumber = opts.extractOrder(opts.earliestKey);
                    int latestNumber = opts.extractOrder(opts.latestKey);

                    boolean outOfRange = false;

                    // The saved value is out of range if its unit order lies outside the earliest
                    // and latest unit orders, or if it shares a boundary's unit but goes past it.
                    // Example: same unit as the earliest key, number 1 against the earliest key's
                    // 3, is out of range.
                    if (currentOrder < earliestOrderVal || currentOrder > latestOrderVal) {
                        outOfRange = true;
                    }

                    if (!outOfRange) {
                        if (currentOrder == earliestOrderVal && currentNumber < earliestNumber) {
                            outOfRange = true;
                        }
                        if (currentOrder == latestOrderVal && currentNumber > latestNumber) {
                            outOfRange = true;
                        }
                    }

                    // An out-of-range choice is cleared both in the preference and in
                    // ExpirationOptions, with -100 as the cleared time.
                    if (outOfRange) {
                        Preferences.putString(AppContextHolder.getInstance().context, "preference_message_expiration", "");

                        opts.currentKey = null;
                        opts.currentTime = -100L;
                    }
                }

                // The options are saved whether or not the current choice was cleared.
                opts.save();
                break;
            case 4:
                // Type ordinal 4 only notifies listeners with event 561 after the flag is stored.
                EventBus2.getInstance().post(561, null);
                break;
            default:
                break;
        }
    }

    /**
     * Handles an incoming conference invite. It creates the session, optionally hands the call to
     * the Android telecom framework, and posts event 501 only when the app itself must show the
     * call.
     */
    @Override
    public void onInviteToConference(long sessionKey, String invitorId, int originCode,
                                     String subjectId, String subjectName, int talkModeCode) {
        CallController manager = CallController.getInstance();
        CallOrigin origin = CallOrigin.fromCode(originCode);
        TalkMode mode = TalkMode.fromCode(talkModeCode);
        if (manager == null) throw null;
        boolean currentSpeaker = AuthStateHolder.getInstance().speakerRequested;
        Objects.toString(mode);

        // Pending callbacks and messages on the old handler are removed and the handler dropped,
        // so nothing queued for an earlier call runs during this one.
        if (manager._handler != null) {
            manager._handler.removeCallbacksAndMessages(null);
            manager._handler = null;
        }

        // Speaker mode is copied from the current speaker request before the session is created.
        manager._isSpeakerMode = AuthStateHolder.getInstance().speakerRequested;

        boolean success = manager.createSessionInternal(sessionKey, origin, subjectName, null, true, mode);
        AudioSettings settings = AudioSettings.getInstance();

        // With telecom enabled, the app's own audio routing is released and the call is offered to
        // TelecomManager. incomingCallAccepted records whether that worked.
        if (settings.telecomEnabled) {
            settings.telecomActive = false;
            settings.releaseRouting();

            Context ctx = AppContextHolder.getInstance().context;
            TelecomManager tm = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);

            if (tm != null) {
                PhoneAccountHandle accountHandle = settings.getPhoneAccountHandle();
                boolean permitted;
                try {
                    // A NullPointerException from the permission check counts as not permitted.
                    permitted = tm.isIncomingCallPermitted(accountHandle);
                } catch (NullPointerException e) {
                    permitted = false;
                }
                if (permitted) {
                    try {
                        // A SecurityException while adding the call leaves it unaccepted, so the
                        // in-app event below still fires.
                        tm.addNewIncomingCall(accountHandle, settings.buildCallExtras(sessionKey, false));
                        settings.incomingCallAccepted = true;
                    } catch (SecurityException e) {
                        settings.incomingCallAccepted = false;
                    }
                } else {
                    settings.incomingCallAccepted = false;
                }
            } else {
                settings.incomingCallAccepted = false;
            }
        }

        // Event 501 is posted only if the session was created, no answer is pending, and telecom
        // did not take the call.
        if (success && !manager.pendingAnswer && !AudioSettings.getInstance().incomingCallAccepted) {
            EventBus2.getInstance().post(501, null);
        }
    }

    /**
     * Adds one item of a recents refresh and updates the counters. rawType is an ordinal of
     * RecentType and must be in range.
     */
    @Override
    public void onRecentList(String senderId, String senderName, int eventTypeCode,
                             int rawType, String targetId, boolean canJoin,
                             boolean canMessage, long eventTimeMillis, long reserved,
                             String senderIdAlt, int callTypeCode, int participantStatusCode,
                             int statusDetail, boolean eventSeen, int unseenCount,
                             long rawItem) {
        ParticipantPttEvent recentItem;
        RecentType eventType = RecentType.values()[rawType];
        CallType callType = CallType.fromCode(callTypeCode);
        ParticipantStatus participantStatus = null;
        // A participant status code that matches no enum value leaves the status null in the item.
        for (ParticipantStatus status : ParticipantStatus.values()) {
            if (status.code == participantStatusCode) {
                participantStatus = status;
                break;
            }
        }
        recentItem = new ParticipantPttEvent(
                senderId,
                senderName,
                eventTypeCode,
                eventType,
                targetId,
                canJoin,
                canMessage,
                eventTimeMillis,
                reserved,
                senderIdAlt,
                callType,
                participantStatus,
                statusDetail,
                eventSeen,
                unseenCount,
                rawItem);

        RecentsManager mgr = RecentsManager.getInstance();
        // Items are kept only between onStartRecentList and onEndRecentList; outside a refresh the
        // list is null and the item is dropped.
        if (mgr.recentEntries != null) {
            mgr.recentEntries.add(recentItem);
            // Every item adds its unseenCount to the new-recents total, whatever its type.
            mgr.newRecentsCount += unseenCount;

            // Only items with both canMessage and eventSeen set add to the missed-call or
            // missed-message counts. The latest missed time is kept as a running maximum.
            if (canMessage && eventSeen) {
                if (eventType == RecentType.MissedCall) {
                    mgr.missedCallCount += unseenCount;
                    mgr.lastMissedCallTime = Math.max(mgr.lastMissedCallTime, recentItem.eventTimeMillis);
                } else if (eventType == RecentType.MissedMessage) {
                    mgr.missedMessageCount += unseenCount;
                    mgr.lastMissedMessageTime = Math.max(mgr.lastMissedMessageTime, recentItem.eventTimeMillis);
                }
            }
        }
    }

    /**
     * Starts a recents refresh: every counter is zeroed and a fresh list is created for
     * onRecentList to fill.
     */
    @Override
    public void onStartRecentList() {
        RecentsManager mgr = RecentsManager.getInstance();
        if (mgr == null) throw null;
        mgr.missedCallCount = 0;
        mgr.missedMessageCount = 0;
        mgr.lastMissedCallTime = 0;
        mgr.lastMissedMessageTime = 0;
        mgr.newRecentsCount = 0;
        mgr.recentEntries = new ArrayList<>();
    }

    /**
     * Publishes the collected recents, saves the new-recents count, resets the PIN lock flag and,
     * if any missed calls were counted, rebuilds the missed-call notification. onStartRecentList
     * must come first, since copying a null list throws.
     */
    @Override
    public void onEndRecentList() {
        RecentsManager mgr = RecentsManager.getInstance();
        if (mgr == null) throw null;
        // The published list is a copy, and the collecting list is then cleared, so later items
        // are dropped until the next start.
        mgr.recents = new ArrayList<>(mgr.recentEntries);
        mgr.recentEntries = null;

        EventBus2.getInstance().post(555, null);
        Context ctx = AppContextHolder.getInstance().context;
        Preferences.putInt(ctx, "new_recents_count", mgr.newRecentsCount);
        PinAttemptStore.getInstance().resetLockFlag();

        if (mgr.missedCallCount > 0) {
            NotificationHelper helpr = NotificationHelper.getInstance();
            if (helpr == null) throw null;
            Context context = AppContextHolder.getInstance().context;
            Resources res = context.getResources();
            // Without resources the method returns after the list is published but before any
            // notification is posted.
            if (res == null) return;

            // The count shown is one more than the notifications already in the group, not
            // missedCallCount: with 2 present, the new text says 3.
            int count = helpr.getNotificationCount("tg_missed_call");
            count++;

            // The group is cancelled first, so only the new summary remains.
            helpr.cancelNotificationGroup("tg_missed_call");
            helpr.postNotification("tg_missed_call", helpr.buildNotification(
                    "gk_recents",
                    "ch_recents",
                    "msg",
                    context.getString(R.string.Notification_Privivel),
                    res.getQuantityString(R.plurals.Recents_MissedCalls, count, count),
                    context.getString(R.string.Notification_NewEvents),
                    count,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    8,
                    4,
                    -16711936,
                    System.currentTimeMillis(),
                    false,
                    true,
                    null));
        }
    }

    /**
     * Starts a detail refresh with an empty list for onRecentDetail to fill.
     */
    @Override
    public void onStartRecentDetail() {
        RecentsManager mgr = RecentsManager.getInstance();
        if (mgr == null) throw null;
        mgr.detailEntries = new ArrayList<>();
    }

    /**
     * Adds one detail item during a detail refresh. Detail items always have status Unknown,
     * eventSeen true and -1 as the last value, and rawType must be a valid RecentType ordinal.
     */
    @Override
    public void onRecentDetail(String userName, String targetId, String contactName,
                               int eventTypeCode, int rawType, boolean canJoin,
                               boolean canMessage, long eventTimeMillis, long reserved,
                               String userHeaders, int callTypeCode, int statusDetail,
                               int unseenCount) {
        ParticipantPttEvent item = new ParticipantPttEvent(
                userName,
                contactName,
                eventTypeCode,
                RecentType.values()[rawType],
                targetId,
                canJoin,
                canMessage,
                eventTimeMillis,
                reserved,
                userHeaders,
                CallType.fromCode(callTypeCode),
                ParticipantStatus.Unknown,
                statusDetail,
                true,
                unseenCount,
                -1L);
        RecentsManager mgr = RecentsManager.getInstance();
        if (mgr.detailEntries != null) {
            mgr.detailEntries.add(item);
        }
    }

    /**
     * Signals the end of the detail list with event 554. The collected entries stay in
     * detailEntries for listeners to read.
     */
    @Override
    public void onEndRecentDetail() {
        RecentsManager mgr = RecentsManager.getInstance();
        if (mgr == null) throw null;
        EventBus2.getInstance().post(554, null);
    }

    /**
     * Stores the server's message and the new-version flag on ModeManager before posting event
     * 111, so listeners can read both.
     */
    @Override
    public void onNewVersion(String msg) {
        ModeManager manager = ModeManager.getInstance();
        manager.serverMessage = msg;
        manager.newVersionAvailable = true;
        EventBus2.getInstance().post(111, null);
    }

    /**
     * Maps the connection state, updates auth and login state for it, and always finishes with
     * event 100. connectionState is an ordinal of ConnectionState and must be in range.
     */
    @Override
    public void onConnectionStateChangedCallback(int connectionState, int localDisconnectCode, String sessionToken,
                                                 int exitCode, String loginId) {
        ModeManager manager = ModeManager.getInstance();
        if (manager == null) throw null;
        manager.connectionState = ConnectionState.values()[connectionState];
        ConnectionCause cause = ConnectionCause.fromCode(localDisconnectCode);
        Objects.toString(manager.connectionState);
        Objects.toString(cause);

        switch (manager.connectionState.ordinal()) {
            case 1:
                // For ordinal 1 the auth state moves to Disconnected only if it is active. The
                // login state and event 105 change either way.
                if (AuthStateHolder.getInstance().isActive()) {
                    AuthStateHolder holder = AuthStateHolder.getInstance();
                    AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Disconnected;
                    Objects.toString(holder.state);
                    Objects.toString(newState);
                    holder.state = newState;
                }
                manager.loginState = ConnectionState2.DISCONECTED;
                EventBus2.getInstance().post(105, null);
                break;
            case 2:
                manager.loginState = ConnectionState2.CONNECTED;
                break;
            // Ordinal 3 is a short reconnect: auth becomes ShortReconnecting, login becomes
            // CONNECTING and event 102 is posted.
            case 3: {
                AuthStateHolder holder = AuthStateHolder.getInstance();
                AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.ShortReconnecting;
                Objects.toString(holder.state);
                Objects.toString(newState);
                holder.state = newState;
                manager.loginState = ConnectionState2.CONNECTING;
                EventBus2.getInstance().post(102, null);
                break;
            }
            // Ordinal 4 is a long reconnect. It stores the new session token and drops loginData,
            // but unlike case 6 it keeps the login id.
            case 4: {
                AuthStateHolder holder = AuthStateHolder.getInstance();
                AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.LongReconnecting;
                Objects.toString(holder.state);
                Objects.toString(newState);
                holder.state = newState;

                AppContext appCtx = AppContext.getInstance();
                appCtx.sessionToken = sessionToken;
                appCtx.loginData = null;

                // A version code that cannot be read counts as 0, which never exceeds the stored
                // value, so nothing is changed.
                Context context = AppContextHolder.getInstance().context;
                int vc;
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    vc = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    vc = 0;
                }

                int prevvc = Preferences.getInt(AppContextHolder.getInstance().context, "setpredefver", 0);
                // The echo canceller is switched on once per version rise. A stored 0 and a
                // version code of 42 set it and store 42, and later calls with 42 leave it alone.
                if (vc > prevvc) {
                    Preferences.putBoolean(AppContextHolder.getInstance().context, "preference_echo_canceller", true);
                    Preferences.putInt(AppContextHolder.getInstance().context, "setpredefver", vc);
                }

                manager.loginState = ConnectionState2.CONNECTING;
                EventBus2.getInstance().post(108, null);
                break;
            }
            // Ordinal 5 sets auth to Disconnected, sets login to CONNECTING or DISCONECTED by
            // current network state, and schedules a reconnect worker.
            case 5: {
                AuthStateHolder holder = AuthStateHolder.getInstance();
                AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Disconnected;
                Objects.toString(holder.state);
                Objects.toString(newState);
                holder.state = newState;

                boolean hasNetwork = NetworkUtil.isNetworkConnected(AppContextHolder.getInstance().context);
                manager.loginState = hasNetwork
                        ? ConnectionState2.CONNECTING
                        : ConnectionState2.DISCONECTED;

                // The worker runs only once a network is connected, and no sooner than 100 ms
                // after being queued.
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                Constraints constraints = constraintsBuilder.build();

                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(InternetConnectionWorker.class);
                requestBuilder.setConstraints(constraints);
                requestBuilder.setInitialDelay(100L, TimeUnit.MILLISECONDS);
                OneTimeWorkRequest request = requestBuilder.build();
                WorkManagerImpl workManager = WorkManagerImpl.getInstance();
                // WorkManagerImpl.getInstance returns null when WorkManager was never initialized,
                // so that case fails here with a clear message instead of a NullPointerException.
                if (workManager == null) {
                    throw new IllegalStateException("WorkManager is not initialized properly.  The "
                            + "most likely cause is that you disabled WorkManagerInitializer in your"
                            + " manifest but forgot to call WorkManager#initialize in your "
                            + "Application#onCreate or a ContentProvider.");
                }
                // KEEP means that if "startRecon" is already queued or running, this request is
                // dropped and the existing one continues.
                workManager.beginUniqueWork("startRecon", ExistingWorkPolicy.KEEP, Collections.singletonList(request)).enqueue();
                EventBus2.getInstance().post(106, null);
                break;
            }
            // Ordinal 6 is a completed login. It records the same identity data as the login
            // callback, sets auth to Logged and login to CONNECTED, and posts event 104.
            case 6: {
                AppContext.getInstance().loginId = loginId;
                AppContext appCtx = AppContext.getInstance();
                appCtx.sessionToken = sessionToken;
                appCtx.loginData = null;
                AppContext storedCtx = AppContext.getInstance();
                storedCtx.firstStoredValue = storedCtx.readStoredValue("9T7cjs6zfM");
                storedCtx.secondStoredValue = storedCtx.readStoredValue("Gvh44sQzp5fM");

                AuthStateHolder holder = AuthStateHolder.getInstance();
                AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Logged;
                Objects.toString(holder.state);
                Objects.toString(newState);
                holder.state = newState;
                manager.loginState = ConnectionState2.CONNECTED;
                EventBus2.getInstance().post(104, null);
                break;
            }
            // Ordinal 7 matches case 5 in its states but schedules no worker, and it posts event
            // 107.
            case 7: {
                AuthStateHolder holder = AuthStateHolder.getInstance();
                AuthStateHolder.AuthState newState = AuthStateHolder.AuthState.Disconnected;
                Objects.toString(holder.state);
                Objects.toString(newState);
                holder.state = newState;

                boolean hasNetwork = NetworkUtil.isNetworkConnected(AppContextHolder.getInstance().context);
                manager.loginState = hasNetwork
                        ? ConnectionState2.CONNECTING
                        : ConnectionState2.DISCONECTED;
                EventBus2.getInstance().post(107, null);
                break;
            }
            // Ordinal 8 logs out with no Bundle.
            case 8:
                manager.logout(null);
                break;
            default:
                break;
        }

        // Event 100 follows every state, including ordinals with no case.
        EventBus2.getInstance().post(100, null);
    }

    /**
     * Reports only failures of a session admin change, as event 906 with the session name and
     * cause code. reason and state index their enums by ordinal and must be in range even on
     * success.
     */
    @Override
    public void onChangeSessionAdmin(int result, int reason, String sessionName,
                                     int state, int mode) {
        AppContext ctx = AppContext.getInstance();

        OperationResult rslt = OperationResult.fromCode(result);
        AdminChangeFailure cause = AdminChangeFailure.values()[reason];
        SessionRole callState = SessionRole.values()[state];
        PresencePrivilege talkMode = null;
        // A mode code with no matching privilege leaves the value null.
        for (PresencePrivilege privilege : PresencePrivilege.values()) {
            if (privilege.code == mode) {
                talkMode = privilege;
                break;
            }
        }

        if (ctx == null) throw null;
        if (rslt == OperationResult.Ok) {
            Objects.toString(callState);
            Objects.toString(talkMode);
        } else {
            rslt.toString();
            cause.toString();

            Bundle b = new Bundle();
            b.putString("100004", sessionName);
            b.putInt("Causality", cause.code);
            EventBus2.getInstance().post(906, b);
        }
    }

    /**
     * Reports a talk-mode change. Every event carries the session name and cause code, and reason
     * is an ordinal of TalkState.
     */
    @Override
    public void onChangeTalkMode(int result, int reason, String sessionName,
                                 int oldMode, int newMode) {
        AppContext ctx = AppContext.getInstance();

        OperationResult rslt = OperationResult.fromCode(result);
        TalkState cause = TalkState.values()[reason];
        TalkMode oldm = TalkMode.fromCode(oldMode);
        TalkMode newm = TalkMode.fromCode(newMode);

        if (ctx == null) throw null;
        Bundle eventData = new Bundle();
        eventData.putString("100004", sessionName);
        eventData.putInt("Causality", cause.code);

        if (rslt == OperationResult.Ok) {
            Objects.toString(oldm);
            Objects.toString(newm);

            // On success, an Unknown old mode gives event 903 and an unchanged mode gives 904,
            // both with the new mode code. A real change gives 905 without it.
            if (oldm == TalkMode.Unknown) {
                eventData.putInt("100020", newm.code);
                EventBus2.getInstance().post(903, eventData);
            } else if (oldm == newm) {
                eventData.putInt("100020", newm.code);
                EventBus2.getInstance().post(904, eventData);
            } else {
                EventBus2.getInstance().post(905, eventData);
            }
        } else {
            rslt.toString();
            cause.toString();
            // A failure also gives 905, so listeners see it with the same Bundle shape as a
            // successful switch.
            EventBus2.getInstance().post(905, eventData);
        }
    }

    /**
     * Reports leaving a session with one of four events, chosen by the result and by whether the
     * session left is the base session.
     */
    @Override
    public void onLeaveSession(int result, int reason, String baseSessionName,
                               String sessionName) {
        AppContext context = AppContext.getInstance();

        OperationResult rslt = OperationResult.fromCode(result);
        FailureCause cause = FailureCause.fromValue(reason);

        if (context == null) throw null;

        Bundle data = new Bundle();
        data.putString("100004", baseSessionName);

        // The base session is the one whose name equals sessionName; baseSessionName must not be
        // null.
        boolean isMaster = baseSessionName.equals(sessionName);

        // Success gives 909 for the base session and 907 otherwise. Failure adds the cause code
        // and gives 910 or 908.
        if (rslt == OperationResult.Ok) {
            if (isMaster) {
                EventBus2.getInstance().post(909, data);
            } else {
                EventBus2.getInstance().post(907, data);
            }
        } else {
            cause.toString();
            data.putInt("Causality", cause.code);
            if (isMaster) {
                EventBus2.getInstance().post(910, data);
            } else {
                EventBus2.getInstance().post(908, data);
            }
        }
    }

    /**
     * Packs the message id, header arrays and value arrays into a parcelable DTO and posts it with
     * event 208.
     */
    @Override
    public void onStatusOffMsg(long messageId, String[] pFromHeaders, String[] pToHeaders,
                               long[] props, long[] values, int[] extra) {
        MessageSyncManager manager = MessageSyncManager.getInstance();
        if (manager == null) throw null;
        MessageContactStatusDto status =
                new MessageContactStatusDto(messageId, pFromHeaders, pToHeaders, props, values, extra);

        Bundle b = new Bundle();
        b.putParcelable(MessageKeys.secondString, status);
        EventBus2.getInstance().post(208, b);
    }

    /**
     * Maps a token result to a TokenState.state value and events. Both arguments index their enums
     * by ordinal, and event 562 is posted after every case.
     */
    @Override
    public void onOffMsgTokenNotify(int result, int status) {
        TokenState state = TokenState.getInstance();
        OfflineMessagesResult cause = OfflineMessagesResult.values()[result];
        OfflineTokenType msgTokenType = OfflineTokenType.values()[status];

        if (state == null) throw null;

        cause.name();
        msgTokenType.name();

        Bundle b = new Bundle();
        // Most failure groups set state 3 and post 201, and many also post 204 with a string id
        // under "100015". Ordinals without a case, such as 0, 4, 5 and 18, take the default path.
        switch (cause.ordinal()) {
            case 1:
            case 2:
                state.state = 3;
                EventBus2.getInstance().post(201, null);
                break;
            case 3:
            case 26:
                state.state = 4;
                EventBus2.getInstance().post(201, null);
                EventBus2.getInstance().post(202, null);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_Unknown);
                EventBus2.getInstance().post(204, b);
                break;
            case 11:
            case 12:
            case 13:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_Invalid);
                EventBus2.getInstance().post(204, b);
                break;
            case 14:
                // Ordinals 14 and 28 to 30 set state 3 with no event besides the final 562.
                state.state = 3;
                break;
            case 15:
                // Ordinal 15 ends with state 2 and posts 207.
                state.state = 8;
                state.state = 2;
                EventBus2.getInstance().post(207, null);
                break;
            case 16:
            case 17:
                state.state = 5;
                EventBus2.getInstance().post(201, null);
                EventBus2.getInstance().post(203, null);
                break;
            // Ordinal 19 resets the state first, then sets 7 for a hardware token or 6 for a
            // software token. Any other token type keeps the reset value.
            case 19:
                state.reset();
                if (msgTokenType == OfflineTokenType.HwTokenType) {
                    state.state = 7;
                } else if (msgTokenType == OfflineTokenType.SwTokenType) {
                    state.state = 6;
                }
                EventBus2.getInstance().post(206, null);
                break;
            // Ordinals 20 and 22 set state 3 and log out, with no token event besides 562.
            case 20:
            case 22:
                state.state = 3;
                ModeManager.getInstance().logout(null);
                break;
            case 21:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_ImportError);
                EventBus2.getInstance().post(204, b);
                break;
            // Ordinals 23 and 25 post an error string and ordinal 24 posts a success string with
            // 205. None of the three changes the state.
            case 23:
                b.putInt("100015", R.string.Token_State_DeleteError);
                EventBus2.getInstance().post(204, b);
                break;
            case 24:
                b.putInt("100015", R.string.Token_State_ExportedSucc);
                EventBus2.getInstance().post(205, b);
                break;
            case 25:
                b.putInt("100015", R.string.Token_State_ExportError);
                EventBus2.getInstance().post(204, b);
                break;
            case 27:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_HwTokenNotFound);
                EventBus2.getInstance().post(204, b);
                break;
            case 28:
            case 29:
            case 30:
                state.state = 3;
                break;
            case 31:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_CaCommunicationProblem);
                EventBus2.getInstance().post(204, b);
                break;
            case 32:
                // Ordinal 32 sets state 2 with no event besides 562.
                state.state = 2;
                break;
            // Any ordinal without a case sets state 3 and reports the default token error string.
            default:
                state.state = 3;
                EventBus2.getInstance().post(201, null);

                b.putInt("100015", R.string.Token_State_Default);
                EventBus2.getInstance().post(204, b);
                break;
        }
        EventBus2.getInstance().post(562, null);
    }

    /**
     * Forwards the request string as event 211 under "100022". ModeManager must exist, but nothing
     * is changed on it.
     */
    @Override
    public void onGetExternalResource(String pRequest) {
        ModeManager mgr = ModeManager.getInstance();
        if (mgr == null) throw null;
        Bundle b = new Bundle();
        b.putString("100022", pRequest);
        EventBus2.getInstance().post(211, b);
    }
}
