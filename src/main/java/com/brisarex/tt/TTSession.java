/*
 * Java side of a native call session: the native methods act on the session held in nativeSession,
 * and the constructor registers this object with the native layer so the core can call the on...
 * methods. Each callback logs, then, when callback is set, casts it to CallSession, updates that
 * session's state (call state, contact list, mute flag, speaker, participants) and posts numbered
 * EventBus2 events. Contact list changes are synchronized on the CallSession, and its
 * loadingContacts flag switches onContactListCallback to plain appending during a full reload
 * started from onParticipantListChanged.
 */
package com.brisarex.tt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.InviteCnfCausality;
import com.Privivel.enums.conference.CallInviteResult;
import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.UserDataTypes;
import com.Privivel.enums.conference.ParticipantListAction;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.UserLeaveReason;
import com.Privivel.models.dto.CallInviteResultDto;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.CallActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.TTLog;
import unnamed.NotificationHelper;
import unnamed.CallOrigin;
import unnamed.ConnectionCause;
import unnamed.SessionCallback;
import unnamed.ContactComparator;
import unnamed.AudioSettings;
import unnamed.AppContext;
import unnamed.EventBus2;
import unnamed.CallSession;
import unnamed.AppContextHolder;
import unnamed.OperationResult;
import unnamed.SessionNameError;
import unnamed.CallController;

public class TTSession implements Serializable {
    private static final long serialVersionUID = 2228125491889461400L;
    /**
     * Native handle passed in at construction; Java code only logs it.
     */
    private long nativeSession;
    public SessionCallback callback;

    public native int getSessionType();

    public native String getId();

    public native String getName();

    public native void setName(String name);

    public native long getCallStartTime();

    public native int getCallState();

    public native int getHangupReason();

    public native void releaseSession();

    public native void callAnswer();

    public native void callResume();

    public native void callHangup(int reason);

    public native void callHold();

    public native void leave();

    public native void updateContact(String pttAddress);

    public native void getContactList();

    public native int addUserToInvitedList(String pttAddress);

    public native int inviteUsers(int inviteId);

    public native void muteActive(String pttAddress, boolean mute);

    public native void muteSound(boolean mute);

    /**
     * Forwards all four values unchanged to the CallSession; with no callback only the log line is
     * written.
     */
    public void onCallStateChanged(int callStateResult, int hangupResult, int hangupReason, int isForceCmd) {
        TTLog.log("CORE -> onCallStateChanged callState:" + callStateResult + " (" + this.nativeSession + ")");
        if (callback != null) {
            ((CallSession) callback).onCallStateChanged(callStateResult, hangupResult, hangupReason, isForceCmd);
        }
    }

    public void onContactListCallback(String pttAddress, String displayName, int presenceCode, int connectionCode, int clientCode, int roleCode, int sessionStatusCode, long roleLong) {
        TTLog.log("CORE -> onContactListCallback");

        if (callback != null) {
            CallSession session = (CallSession) callback;
            // One privilege object with no flags set is passed for both privilege arguments of the
            // Contact.
            FlagESessionPrivilegeTypes privilegeTypes = new FlagESessionPrivilegeTypes(0);
            Contact contact = new Contact(pttAddress, displayName, PresenceState.fromCode(presenceCode), ConnectionStatus.fromCode(connectionCode),
                    ClientType.fromCode(clientCode), ContactType.fromCode(roleCode), new FlagEUserSessionStatusTypes(sessionStatusCode),
                    roleLong, ConnectionCause.Unknown, CallOrigin.Unknown, null, null, 0, privilegeTypes, privilegeTypes, null, null, null, null);
            contact.toString();
            // loadingContacts is true only inside the reload block of onParticipantListChanged,
            // which holds the session lock; contacts arriving then are appended with no duplicate
            // check or sort, and the reload sorts once after getContactList returns.
            if (session.loadingContacts) {
                session.contacts.add(contact);
            } else {
                // Outside a reload the contact is merged under the session lock so concurrent
                // changes to the list do not interleave.
                synchronized (session) {
                    String address = contact.pttAddress;
                    if (address != null) {
                        // replace an existing entry with the same address, otherwise append
                        boolean notFound = true;
                        // Only the first contact with the same address is replaced; breaking right
                        // after remove stops the for-each loop before it can hit a
                        // ConcurrentModificationException.
                        for (Contact existing : session.contacts) {
                            String existingAddress = existing.pttAddress;
                            if (existingAddress != null && existingAddress.equals(address)) {
                                session.contacts.remove(existing);
                                session.contacts.add(contact);
                                notFound = false;
                                break;
                            }
                        }
                        if (notFound) {
                            session.contacts.add(contact);
                        }
                        // The list is re-sorted after each single merge; a contact whose address
                        // is null is not added at all on this path.
                        Collections.sort(session.contacts, new ContactComparator());
                        return;
                    }
                }
            }
        } else {
            TTLog.log("onContactListCallback - callback is null");
        }
    }

    public void onInviteUsersCnf(int inviteResult, int inviteCausality, int contactData, String hangupNickname, int callOrigin) {
        TTLog.log("CORE -> onInviteUsersCnf");

        if (callback != null) {
            CallSession session = (CallSession) callback;
            // inviteResult and contactData are used as enum ordinals, while inviteCausality is
            // matched against each value's code, with UnknownCICC kept when no code matches.
            CallInviteResult result = CallInviteResult.values()[inviteResult];
            InviteCnfCausality causality = InviteCnfCausality.UnknownCICC;
            for (InviteCnfCausality value : InviteCnfCausality.values()) {
                if (value.code == inviteCausality) {
                    causality = value;
                    break;
                }
            }
            UserDataTypes dataType = UserDataTypes.values()[contactData];
            CallOrigin origin = CallOrigin.fromCode(callOrigin);
            CallInviteResultDto dto = new CallInviteResultDto(result, causality, dataType, hangupNickname, origin);
            dto.toString();
            CallController controller = CallController.getInstance();
            long sessionId = session.sessionId;
            CallState unknownState = CallState.Unknown;
            dto.toString();
            // Session state is changed only when the confirmation belongs to the active session;
            // other sessions only get the 504 event below.
            if (sessionId == controller.activeSessionId) {
                // On failure, origins with ordinal 2 or 3 remove the active session
                // unconditionally; other origins remove it only if it is missing or its call state
                // is NotInCall or Unknown.
                if (result == CallInviteResult.FailedCICR) {
                    int ordinal = origin.ordinal();
                    if (ordinal != 2 && ordinal != 3) {
                        CallSession current = controller.findSession(controller.activeSessionId);
                        CallState state;
                        if (current != null) {
                            state = current.getCallState();
                        } else {
                            state = unknownState;
                        }
                        if (state == CallState.NotInCall || state == unknownState) {
                            controller.removeSessionById(controller.activeSessionId);
                            controller.updateState();
                        }
                    } else {
                        controller.removeSessionById(controller.activeSessionId);
                        controller.updateState();
                    }
                } else {
                    int ordinal = origin.ordinal();
                    // On success from origin ordinal 2 or 3, event 502 is posted and, when telecom
                    // integration is enabled, a call is placed through TelecomManager; callPlaced
                    // records whether that happened.
                    if (ordinal == 2 || ordinal == 3) {
                        EventBus2.getInstance().post(502, null);
                        AudioSettings telecom = AudioSettings.getInstance();
                        if (telecom.telecomEnabled) {
                            telecom.pendingCall = false;
                            Context context = AppContextHolder.getInstance().context;
                            // checkSelfPermission returns 0 for a granted permission, so any other
                            // value means CALL_PHONE is missing and no call is placed.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != 0) {
                                telecom.callPlaced = false;
                            } else {
                                telecom.prepare();
                                TelecomManager telecomManager = (TelecomManager) context.getSystemService("telecom");
                                if (telecomManager != null) {
                                    PhoneAccountHandle handle = telecom.getPhoneAccountHandle();
                                    // The phone account must be allowed to place outgoing calls;
                                    // otherwise callPlaced is set false and placeCall is not
                                    // attempted.
                                    if (!telecomManager.isOutgoingCallPermitted(handle)) {
                                        telecom.callPlaced = false;
                                    } else {
                                        Uri uri = Uri.fromParts("sip", "", null);
                                        Bundle extras = telecom.buildCallExtras(sessionId, true);
                                        extras.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", handle);
                                        telecomManager.placeCall(uri, extras);
                                        telecom.callPlaced = true;
                                    }
                                } else {
                                    telecom.callPlaced = false;
                                }
                            }
                        }
                    }
                }
                CallSession currentSession = controller.findSession(controller.activeSessionId);
                // The call name is read after any removal above, so it reflects the session that
                // is active now, or is empty when none is found.
                controller._callName = currentSession != null ? currentSession.getSessionName() : "";
            }
            // Event 504 carries the confirmation under "irdto" for every confirmation, active
            // session or not.
            Bundle bundle = new Bundle();
            bundle.putParcelable("irdto", dto);
            EventBus2.getInstance().post(504, bundle);
        } else {
            TTLog.log("onInviteUsersCnf - callback is null");
        }
    }

    public void onMuteActive(String pttAddress, String displayName) {
        TTLog.log("CORE -> onMuteActive ptt:" + pttAddress + " nick:" + displayName);
        if (callback != null) {
            ((CallSession) callback).isMuted = true;
            EventBus2.getInstance().post(508, null);
            Contact contact = AppContext.getInstance().contactStore.findPttContact(pttAddress);
            String nickname = contact != null ? contact.nick : displayName;
            Context context = AppContextHolder.getInstance().context;
            String title = context.getString(R.string.Call_ConferenceTitle);
            String text = context.getString(R.string.Call_MutedBy, nickname);
            NotificationHelper.getInstance().showNewEventsNotification(title, text, "gk_info", "tg_mute_info", CallActivity.class);
        } else {
            TTLog.log("onMuteActive - callback is null");
        }
    }

    public void onParticipantListChanged(int actionResult, String[] pttAddressArray) {
        TTLog.log("CORE -> onParticipantListChanged");

        if (callback != null) {
            CallSession session = (CallSession) callback;
            // actionResult is an ordinal of ParticipantListAction; the switch below also branches
            // on ordinals, while the bundle carries the action's code.
            ParticipantListAction action = ParticipantListAction.values()[actionResult];
            action.toString();
            Arrays.toString(pttAddressArray);
            if (action != ParticipantListAction.Unknown) {
                if (action == ParticipantListAction.UpdatedSpeakingStatus) {
                    // The first address in the array is taken as the current speaker; a null or
                    // empty array clears it.
                    session.speakingPttAddress = pttAddressArray != null && pttAddressArray.length > 0 ? pttAddressArray[0] : null;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("100002", action.code);
                bundle.putLong("100005", session.sessionId);
                bundle.putStringArray("100024", pttAddressArray);
                // Event 558 is the default; ordinal 5 posts 559 and ordinal 6 posts 560, each with
                // the same bundle.
                int eventId = 558;
                switch (action.ordinal()) {
                    case 1:
                        // reload the whole contact list from the core
                        synchronized (session) {
                            session.loadingContacts = true;
                            session.contacts = new ArrayList<>();
                            session.ttSession.getContactList();
                            Collections.sort(session.contacts, new ContactComparator());
                            session.loadingContacts = false;
                        }
                        break;
                    case 2:
                    case 4:
                        Arrays.toString(pttAddressArray);
                        // Ordinals 2 and 4 ask the native session to update each listed address
                        // individually.
                        for (String address : pttAddressArray) {
                            session.ttSession.updateContact(address);
                        }
                        break;
                    case 3:
                        // Ordinal 3 removes at most one contact per listed address, breaking after
                        // each removal so the iteration stays valid.
                        synchronized (session) {
                            for (String address : pttAddressArray) {
                                for (Contact contact : session.contacts) {
                                    String contactAddress = contact.pttAddress;
                                    if (contactAddress != null && contactAddress.equals(address)) {
                                        session.contacts.remove(contact);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case 5:
                        eventId = 559;
                        break;
                    case 6:
                        // The array itself is stored as the participant list, not a copy.
                        session.participantAddresses = pttAddressArray;
                        eventId = 560;
                        break;
                    default:
                        break;
                }
                EventBus2.getInstance().post(eventId, bundle);
            }
        } else {
            TTLog.log("onParticipantListChanged - callback is null");
        }
    }

    public void onSessionNameChanged(int result, int fail, String detailInfo, String errorInfo) {
        TTLog.log("CORE -> onSessionNameChanged");

        if (callback != null) {
            OperationResult status = OperationResult.fromCode(result);
            SessionNameError error = SessionNameError.values()[fail];
            // Event 507 is posted when the status is Ok, or when status and error are both
            // Unknown; e.g. status Ok with any error still posts 507, while any other failure only
            // builds strings and posts nothing.
            if (status != OperationResult.Ok && (status != OperationResult.Unknown || error != SessionNameError.Unknown)) {
                status.toString();
                error.toString();
            } else {
                EventBus2.getInstance().post(507, null);
            }
        } else {
            TTLog.log("onSessionNameChanged - callback is null");
        }
    }

    public void onStatusChanged(String status) {
        TTLog.log("CORE -> onStatusChanged");
        // Only logging happens here; the status text is not used.
        if (callback == null) {
            TTLog.log("onStatusChanged - callback is null");
        }
    }

    public void onUserLeaved(String pttAddress, boolean isRemove, int userLeaved) {
        TTLog.log("CORE -> onUserLeaved");

        if (this.callback != null) {
            // userLeaved is used as an ordinal; nothing beyond building strings is done with the
            // leave reason.
            UserLeaveReason reason = UserLeaveReason.values()[userLeaved];
            Boolean.toString(isRemove);
            reason.toString();
        } else {
            TTLog.log("onUserLeaved - callback is null");
        }
    }

    public final native void setCallBackReference();

    public TTSession(long session, SessionCallback callback) {
        // Both fields are assigned before the native registration, so any callback the core makes
        // afterwards sees a set callback and handle.
        this.callback = callback;
        this.nativeSession = session;
        setCallBackReference();
    }
}
