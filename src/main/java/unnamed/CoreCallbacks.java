/*
 * Declares a callback contract with no behaviour of its own. An implementer takes two roles: it
 * receives event notifications through the on... methods, and it answers get... queries for stored
 * values such as certificates, CRLs, reconnect keys, ports, sequences and the last login method
 * type. Most stored items have a get method and a store method with matching types, so an
 * implementation can return from a getter what its store method received. Byte arrays carry
 * certificate, key and reconnect material, and ints carry ports, flags and types.
 */
package unnamed;

public interface CoreCallbacks {
    /**
     * Paired with ReleaseWakelock, which takes the same int type, so an implementation that tracks
     * wakelocks per type can match each acquire with its release.
     */
    void AcquireWakelock(int callType);

    void ReleaseWakelock(int callType);

    /**
     * Clears reconnect data, which storeReconnectData writes in one call of four arrays and which
     * separate getters read back piece by piece.
     */
    void deleteReconnectData();

    byte[] getCACertificate();

    byte[] getCACrl();

    int getLastLoginMethodType();

    byte[] getReconnectCertificate();

    byte[] getReconnectID();

    byte[] getReconnectKey();

    byte[] getReconnectKeyID();

    byte[] getReconnectPassword();

    int getReconnectPort();

    byte[] getReconnectSeq();

    byte[] getRootCertificate();

    byte[] getRootCrl();

    byte[] getUserCertificate();

    byte[] getUserSip();

    void onAppExDeregisterByServerCallback(int deregistrationResult, String reason);

    void onAppExLoginProtocolServiceCnf(String callbackContact, String serverSip, int port, int remoteUserID, String clientSIP);

    void onAttachmentChange(long contentID, int userID, long voIPID, long fileType, String tempAddress, int threadID, long messageID, String callbackContact, int displayResource, int resourceID);

    void onBootCompletedCnfCallback();

    void onChangePin(int pinCauseType, int newPinID);

    void onChangeSessionAdmin(int userID, int sessionID, String userSIP, int talkType, int isAdmin);

    void onChangeTalkMode(int userID, int sessionID, String userSIP, int isAdmin, int talkType);

    void onConnectionStateChangedCallback(int userID, int sessionID, String userSIP, int isAdmin, String extra);

    /**
     * Four arrays come alongside the scalar fields, and nothing in the signature ties their
     * lengths together. An implementation that walks them by a shared index depends on the caller
     * passing equal lengths.
     */
    void onContactListCallback(String contentType, String sipAddress, int threadID, int messageMode, int unreadCount, int messageCategory, int userID, long messageID, int accountType, int messageState, String subject, String displayName, int accountState, int isVideo, int contactType, String[] clientAddresses, String[] userIDs, int[] adminFlags, boolean[] smsFlags);

    /**
     * Takes exactly the same parameter list as onContactListCallback, so one handler can serve
     * both the first listing and later status changes.
     */
    void onContactListStatusChange(String contentType, String sipAddress, int threadID, int messageMode, int unreadCount, int messageCategory, int userID, long messageID, int accountType, int messageState, String subject, String displayName, int accountState, int isVideo, int contactType, String[] clientAddresses, String[] userIDs, int[] adminFlags, boolean[] smsFlags);

    /**
     * Start and end methods are declared for the contact list, the recent list and recent detail.
     * An implementation that buffers entries between them relies on the caller sending start, then
     * the entries, then end.
     */
    void onEndContactList();

    void onEndRecentDetail();

    void onEndRecentList();

    void onEstimatePasswordQuality(String passwordHint, int sessionID, int userID, int talkMode, int talkMode2, String clientAddress, String userIdentifier);

    void onForcePasswordChange(int maxLen);

    void onGetExternalResource(String addressLine);

    void onGuiSetControlFlagsInd(int quality, boolean checkPassword, String noPrivilegesString);

    void onInviteToConference(long attachmentID, String fileType, int formatType, String tempAddress, String addressLine, int messageID);

    void onLeaveSession(int csBackendErrorCode, int displayResource, String resourceID, String clientAddress);

    void onMsgDeleted(long[] messageIDs, int userID, int contactType);

    void onMyPresenceStatusChanged(int subType);

    void onNewVersion(String thumbnailPath);

    void onOffMsgChanged(long messageID, int threadID);

    void onOffMsgLoaded(long messageID, int category, int messageType);

    void onOffMsgSend(long messageID, long dateTime, int media, int mms);

    void onOffMsgTokenNotify(int enable, int token);

    void onPasswordChanged(int errorCode, int unreadCount);

    void onRecentDetail(String oldPassword, String unreadCount, String receivedTime, int messageID, int readCount, boolean userSponsor, boolean isSpeaking, long cmsAccountID, long ucsAccountID, String reasonNotChangeableString, int category, int messageType, int remoteUserID);

    void onRecentList(String msgOut, String category, int messageBody, int locationParamType, String password, boolean userSponsor, boolean isSpeaking, long cmsAccountID, long ucsAccountID, String reasonNotChangeableString, int category2, int messageType, int remoteUserID, boolean pendingPasswordChange, int requestID, long messageInfoID);

    void onStartContactList();

    void onStartRecentDetail();

    void onStartRecentList();

    /**
     * Five parallel arrays describe per-recipient status for one message, and the same
     * equal-length dependence as in the contact list applies.
     */
    void onStatusOffMsg(long messageID, String[] addresses, String[] names, long[] timestamps, long[] deliveryTimes, int[] states);

    void onUnsendMsgAdd(long messageID);

    void onUnsendMsgRemove(long messageID);

    /**
     * Most values arrive as raw byte arrays rather than strings, so any text decoding is up to the
     * implementation.
     */
    void onUserAcceptCertWithNamePasswInd(byte[] userCerData, byte[] rootPath, byte[] rootPassword, byte[] browseOptions, String noPrivilegesString, String aqInternalDevID, byte[] fileTag, int onstatValue);

    void onUserAcceptCertWithPin(int pinID);

    void storeCACertificate(byte[] caCer);

    void storeCACrl(byte[] crl);

    void storeLastLoginMethodType(int typeOfLogin);

    void storeMsgTokenEnabled(int enabled);

    /**
     * Takes four arrays in one call, while reading back uses several getters that each return one
     * value.
     */
    void storeReconnectData(byte[] databases, byte[] password, byte[] connection, byte[] connectionMode);

    void storeReconnectKey(byte[] password);

    void storeReconnectKeyID(byte[] keyID);

    void storeReconnectPort(int port);

    void storeReconnectSeq(byte[] seq);

    void storeRootCertificate(byte[] userCer);

    void storeRootCrl(byte[] crl);

    void storeUserCertificate(byte[] userCer);

    /**
     * Returns an int rather than a boolean, matching the int that storeMsgTokenEnabled receives.
     */
    int wasMsgTokenEnabled();
}
