/*
 * Models one contact, either a single user or a group session, with presence, session status,
 * privileges and four participant arrays, and passes it between Android components as a
 * Parcelable. The main constructor derives availability, converts last-seen seconds to
 * milliseconds and builds the display name from the device's own address via AliasBuilder and the
 * AppContext singleton; a two-argument constructor fills empty defaults, and the Parcel
 * constructor restores every field in the order writeToParcel wrote them. Favorite membership is
 * looked up live in AppContext, while isFavorite, isBlocked, isMuted and isHidden are plain
 * mutable flags carried through the parcel.
 */
package com.Privivel.models.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.enums.conference.PresenceState;

import unnamed.AliasBuilder;
import unnamed.AppContext;
import unnamed.CallOrigin;
import unnamed.ConnectionCause;

public class Contact implements Parcelable {
    public final ClientType clientType;
    public final ContactType pttContactType;
    public final String pttAddress;
    public final String nick;
    public final String sessionId;
    public final String sessionName;
    /**
     * The four participant arrays are parallel: index i in each describes the same participant,
     * and isParticipantAdmin relies on that alignment between the Sip and IsAdmin arrays.
     */
    public final String[] sessionParticipantsNick;
    public final String[] sessionParticipantsSip;
    public final int[] sessionParticipantsConnectionStatus;
    public final boolean[] sessionParticipantsIsAdmin;
    /**
     * Read by isInCall, where only the value 1 means in a call.
     */
    public final int inCallSession;
    public final ConnectionCause loginMethod;
    public final CallOrigin inviteType;
    public final FlagEUserSessionStatusTypes userSessionStatus;
    public final FlagESessionPrivilegeTypes adminPrivileges;
    public final FlagESessionPrivilegeTypes myPrivileges;
    /**
     * Fields from here on are mutable, unlike the final fields above.
     */
    public String displayName;
    public PresenceState presentStatus;
    public ConnectionStatus connectionStatus;
    /**
     * Derived in the main constructor from presence and connection, then stored, so later changes
     * to presentStatus or connectionStatus do not update it.
     */
    public boolean isAvailable = false;
    /**
     * Milliseconds; the main constructor receives seconds and toString prints seconds again.
     */
    public long lastSeenMs = 0;
    public boolean isFavorite = false;
    public boolean isBlocked = false;
    public boolean isMuted = false;
    public boolean isHidden = false;

    public Contact(String pttAddress,
                   String nick,
                   PresenceState presentStatus,
                   ConnectionStatus connectionStatus,
                   ClientType clientType,
                   ContactType pttContactType,
                   FlagEUserSessionStatusTypes userSessionStatus,
                   long lastSeenSec,
                   ConnectionCause loginMethod,
                   CallOrigin inviteType,
                   String sessionId,
                   String sessionName,
                   int isInCallSession,
                   FlagESessionPrivilegeTypes adminPrivileges,
                   FlagESessionPrivilegeTypes myPrivileges,
                   String[] sessionParticipantsNick,
                   String[] sessionParticipantsSip,
                   int[] sessionParticipantsConnectionStatus,
                   boolean[] sessionParticipantsIsAdmin) {
        // Available means presence is not UnknownPST and connection is not Offline, computed from
        // the parameters before any field is set; an UnknownCST connection with a known presence
        // still counts as available.
        isAvailable = presentStatus != PresenceState.UnknownPST && connectionStatus != ConnectionStatus.Offline;

        AliasBuilder aliasBuilder = new AliasBuilder();
        // The own address is looked up once per construction and passed with this contact's
        // address and nick to buildDisplayName.
        String loginName = AppContext.getInstance().getOwnAddress();
        this.nick = nick;
        this.displayName = aliasBuilder.buildDisplayName(loginName, pttAddress, nick);
        this.pttAddress = pttAddress;
        this.clientType = clientType;
        this.pttContactType = pttContactType;
        this.presentStatus = presentStatus;
        this.connectionStatus = connectionStatus;
        this.userSessionStatus = userSessionStatus;
        // Converts seconds to milliseconds in long arithmetic: 90 becomes 90000.
        this.lastSeenMs = lastSeenSec * 1000;
        this.loginMethod = loginMethod;
        this.inviteType = inviteType;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.inCallSession = isInCallSession;
        // Arrays are stored by reference, not copied, so a caller that changes them later changes
        // this contact.
        this.sessionParticipantsNick = sessionParticipantsNick;
        this.sessionParticipantsSip = sessionParticipantsSip;
        this.sessionParticipantsConnectionStatus = sessionParticipantsConnectionStatus;
        this.sessionParticipantsIsAdmin = sessionParticipantsIsAdmin;
        this.adminPrivileges = adminPrivileges;
        this.myPrivileges = myPrivileges;
    }

    /**
     * Users count as listed when their pttAddress is in favoriteUsers, groups when their sessionId
     * is in favoriteGroups; any other contact type returns false.
     */
    public boolean isInPttList() {
        if (this.pttContactType == ContactType.PttUser) {
            return AppContext.getInstance().favoriteUsers.contains(this.pttAddress);
        }
        if (this.pttContactType == ContactType.PttGroup) {
            return AppContext.getInstance().favoriteGroups.contains(this.sessionId);
        }
        return false;
    }

    public boolean isGroup()
    {
        // Any type other than PttUser counts as a group, including types that isInPttList treats
        // as neither.
        return pttContactType != ContactType.PttUser;
    }

    public boolean isInCall() {
        // True when the session status carries the InCall flag or inCallSession equals exactly 1;
        // a null status falls through to the int check.
        return (this.userSessionStatus != null && this.userSessionStatus.hasFlag(ParticipantStatus.InCall)) || this.inCallSession == 1;
    }

    public boolean isOnHold() {
        // A null session status means not on hold.
        return this.userSessionStatus != null && this.userSessionStatus.hasFlag(ParticipantStatus.OnHold);
    }

    public boolean isConnected() {
        // Only Offline reads as disconnected, so UnknownCST, as set by the two-argument
        // constructor, counts as connected even though isAvailable is false there.
        return this.connectionStatus != ConnectionStatus.Offline;
    }

    /**
     * Accepts a Contact, matched by its pttAddress, or a String address; any other object searches
     * for the empty string.
     */
    public boolean isParticipantAdmin(Object objParticipant) {
        String sParticipant = "";

        if (objParticipant instanceof Contact) {
            sParticipant = ((Contact)objParticipant).pttAddress;
        } else if (objParticipant instanceof String) {
            sParticipant = (String) objParticipant;
        }

        // Returns the admin bit at the first matching index; a match beyond the IsAdmin array's
        // length is skipped and the scan continues. sessionParticipantsSip must be non-null here,
        // unlike in hasParticipant.
        for (int i = 0; i < this.sessionParticipantsSip.length; ++i) {
            if (this.sessionParticipantsSip[i].equals(sParticipant) && i < sessionParticipantsIsAdmin.length) {
                return this.sessionParticipantsIsAdmin[i];
            }
        }
        return false;
    }

    public boolean hasParticipant(String sParticipantSip)
    {
        // A null participant list means no participants; entries must be non-null because equals
        // is called on each.
        if(this.sessionParticipantsSip != null)
        {
            for(String sSipI : this.sessionParticipantsSip)
            {
                if(sSipI.equals(sParticipantSip))
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // Each participant array is joined with commas, a null array giving an empty string; nicks
        // {"a","b"} end up printed as "(a,b)".
        String sessionParticipantsNick = "";
        if (this.sessionParticipantsNick != null) {
            for (String s : this.sessionParticipantsNick) {
                sessionParticipantsNick += (sessionParticipantsNick.length() > 0 ? "," : "") + s;
            }
        }
        String sessionParticipantsSip = "";
        if (this.sessionParticipantsSip != null) {
            for (String s : this.sessionParticipantsSip) {
                sessionParticipantsSip += (sessionParticipantsSip.length() > 0 ? "," : "") + s;
            }

        }

        String sessionParticipantsIsAdmin = "";
        if (this.sessionParticipantsIsAdmin != null) {
            for (boolean b : this.sessionParticipantsIsAdmin) {
                sessionParticipantsIsAdmin += (sessionParticipantsIsAdmin.length() > 0 ? "," : "") + Boolean.valueOf(b);
            }
        }

        String sessionParticipantsConnectionStatus = "";
        if (this.sessionParticipantsConnectionStatus != null) {
            for (int b : this.sessionParticipantsConnectionStatus) {
                sessionParticipantsConnectionStatus += (sessionParticipantsConnectionStatus.length() > 0 ? "," : "") + Integer.toString(b);
            }
        }

        // Dereferences presentStatus, connectionStatus, clientType, pttContactType,
        // userSessionStatus, both privilege sets, loginMethod and inviteType, so all must be
        // non-null; lastSeen is printed in whole seconds.
        return "[pttAdress:" + this.pttAddress + ", nick:" + this.nick + ", presentStatus:" + this.presentStatus + "(" + presentStatus.value + "), connectionStatus:" + this.connectionStatus + "(" + connectionStatus.value + "), clientType:" + this.clientType + "(" + clientType.value + "), pttContactType:" + this.pttContactType + "(" + pttContactType.value + "), userSessionStatus:" + this.userSessionStatus.toString() + ", adminPrivileges:" + this.adminPrivileges.toString() + ", myPrivileges:" + this.myPrivileges.toString() + ", lastSeen:" + Long.toString(this.lastSeenMs/1000) + ", loginMethod:" + this.loginMethod + "(" + loginMethod.value + "), inviteType:" + this.inviteType + "(" + inviteType.value + "), sessionId:" + this.sessionId + ", sessionName:" + this.sessionName + ", isInCallSession:" + Integer.toString(this.inCallSession) + ", sessionParticipantsNick:(" + sessionParticipantsNick + ")" + ", sessionParticipantsSip:(" + sessionParticipantsSip + ")" + ", sessionParticipantsIsAdmin:(" + sessionParticipantsIsAdmin + ")" + ", sessionParticipantsConnectionStatus:(" + sessionParticipantsConnectionStatus + ")" + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout and must match the Parcel constructor line for
        // line; IsAdmin precedes ConnectionStatus here, unlike the field declarations.
        dest.writeValue(this.clientType);
        dest.writeValue(this.pttContactType);
        dest.writeString(this.nick);
        dest.writeString(this.displayName);
        dest.writeString(this.pttAddress);
        dest.writeValue(this.presentStatus);
        dest.writeValue(this.connectionStatus);
        dest.writeValue(this.userSessionStatus);
        dest.writeValue(this.adminPrivileges);
        dest.writeValue(this.myPrivileges);
        // Booleans travel as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMuted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastSeenMs);
        dest.writeValue(this.loginMethod);
        dest.writeValue(this.inviteType);
        dest.writeString(this.sessionId);
        dest.writeString(this.sessionName);
        dest.writeInt(this.inCallSession);
        // The array writers accept null, which the create methods on the read side return as null.
        dest.writeStringArray(this.sessionParticipantsNick);
        dest.writeStringArray(this.sessionParticipantsSip);
        dest.writeBooleanArray(this.sessionParticipantsIsAdmin);
        dest.writeIntArray(this.sessionParticipantsConnectionStatus);
    }

    /**
     * Builds a placeholder user contact from an address and nick: the nick becomes the display
     * name directly without AliasBuilder, and every array and privilege set starts empty rather
     * than null, so the participant and status methods can run on it.
     */
    public Contact(String sAlias, String nick) {
        this.nick = nick;
        this.displayName = nick;
        this.pttAddress = sAlias;
        this.clientType = ClientType.Unknown;
        this.pttContactType = ContactType.PttUser;
        this.presentStatus = PresenceState.UnknownPST;
        this.connectionStatus = ConnectionStatus.UnknownCST;
        this.userSessionStatus = new FlagEUserSessionStatusTypes(0);
        this.isAvailable = false;
        this.lastSeenMs = 0;

        this.loginMethod = ConnectionCause.Unknown;
        this.inviteType = CallOrigin.Unknown;
        this.sessionId = "";
        this.sessionName = "";
        this.inCallSession = 0;
        this.sessionParticipantsNick = new String[0];
        this.sessionParticipantsSip = new String[0];
        this.sessionParticipantsConnectionStatus = new int[0];
        this.sessionParticipantsIsAdmin = new boolean[0];
        this.adminPrivileges = new FlagESessionPrivilegeTypes(0);
        this.myPrivileges = new FlagESessionPrivilegeTypes(0);
    }

    /**
     * Restores fields in writeToParcel's order; isAvailable and displayName come from the parcel
     * as stored, not recomputed, so the AppContext lookup is not repeated.
     */
    public Contact(Parcel in) {
        this.clientType = (ClientType) in.readValue(ClientType.class.getClassLoader());
        this.pttContactType = (ContactType) in.readValue(ContactType.class.getClassLoader());
        this.nick = in.readString();
        this.displayName = in.readString();
        this.pttAddress = in.readString();
        this.presentStatus = (PresenceState) in.readValue(PresenceState.class.getClassLoader());
        this.connectionStatus = (ConnectionStatus) in.readValue(ConnectionStatus.class.getClassLoader());
        this.userSessionStatus = (FlagEUserSessionStatusTypes) in.readValue(FlagEUserSessionStatusTypes.class.getClassLoader());
        this.adminPrivileges = (FlagESessionPrivilegeTypes) in.readValue(FlagESessionPrivilegeTypes.class.getClassLoader());
        this.myPrivileges = (FlagESessionPrivilegeTypes) in.readValue(FlagESessionPrivilegeTypes.class.getClassLoader());
        this.isFavorite = in.readByte() != 0;
        this.isBlocked = in.readByte() != 0;
        this.isMuted = in.readByte() != 0;
        this.isHidden = in.readByte() != 0;
        this.isAvailable = in.readByte() != 0;
        this.lastSeenMs = in.readLong();
        this.loginMethod = (ConnectionCause) in.readValue(ConnectionCause.class.getClassLoader());
        this.inviteType = (CallOrigin) in.readValue(CallOrigin.class.getClassLoader());
        this.sessionId = in.readString();
        this.sessionName = in.readString();
        this.inCallSession = in.readInt();
        this.sessionParticipantsNick = in.createStringArray();
        this.sessionParticipantsSip = in.createStringArray();
        this.sessionParticipantsIsAdmin = in.createBooleanArray();
        this.sessionParticipantsConnectionStatus = in.createIntArray();
    }

    /**
     * Lets Parcel and Intent extras rebuild Contact objects and typed arrays of them.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
