/*
 * Declares the operations a chat client offers, on top of the callbacks inherited from
 * CoreCallbacks: setup, token handling, login and logout, sessions, messages, attachments and
 * presence. Sessions and users are addressed by string ids, while messages, recent items and
 * attachments use long ids, and several methods take arrays so that many items are handled in one
 * call.
 */
package com.brisarex.tt;

import java.util.LinkedList;

import unnamed.CoreCallbacks;

public interface ChatClient extends CoreCallbacks {

    int init(String appDir, String dataDir, String appVersion, String deviceId, String deviceModel, String osVersion, String language);

    void generateToken();

    void getExternalResource(String resource, String destination);

    int login(String account, boolean remember, String password, String host, String deviceName);

    void newAppVersionContinueLogin(boolean proceed);

    void cancelTokenInit();

    void cancelLogin();

    void recentListRead(long recentId);

    void logout();

    void leaveSession(String sessionId, String userId);

    void deleteRecentItem(long[] recentIds);

    void subscribeContacts(boolean subscribe);

    void setAudioSettings(boolean enabled, int level);

    /**
     * The attachments parameter is a raw LinkedList, so the compiler does not check its element
     * type; attachment ids arrive separately as a long array.
     */
    void sendTxtMessage(String sessionId, String recipient, String text, String[] mentions, LinkedList attachments, long[] attachmentIds, long replyToId);

    void readTxtMessage(long messageId, IMessageDto message, boolean markRead);

    void setTxtMessageAsRead(long[] messageIds);

    void startReconnect();

    void getRecentDetail(String recentId, String sessionId);

    void deleteAttachment(long attachmentId);

    void sendPresenceStatus(int status);

    long createSession(String name);

    void deleteMsg(long[] messageIds, boolean forAll);

    void changeSessionName(String sessionId, String name);

    /**
     * Both the current role and the new role are passed as plain ints for the given user.
     */
    void changeSessionAdmin(String sessionId, int currentRole, String userId, int newRole);

    void changeTalkMode(String sessionId, int mode);

    void getStatusOffMsg(long id);

    void estimatePasswordQuality(String password);

    int loginWithPassword(boolean remember, String account, String password);

    void setCardApi(MobileCard card);

    String getIpFromHost(String host);

    void importToken(String path);

    void exportToken(String path);

    void setTokenPassword(String password);

    void changePassword(String oldPassword, String newPassword);

    void deleteToken();

    void downloadAttachment(String sessionId, long attachmentId);

}
