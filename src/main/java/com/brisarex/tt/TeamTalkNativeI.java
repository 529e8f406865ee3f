/*
 * Java side of a JNI bridge that implements ChatClient. Calls into the native core go through the
 * native declarations. The public non-native methods are what the core calls back, as their "CORE
 * ->" log lines mark. Most callbacks log their name and then hand their arguments unchanged to the
 * CoreCallbacks in callback when one is set, while getters answer null or 0 when none is. The
 * audio, missed-event and a few other handlers only log. init lazily creates the shared
 * HttpDownload and FileOperation helpers and passes them, with the device strings, to
 * initTeamTalk.
 */
package com.brisarex.tt;

import android.content.Context;

import java.util.LinkedList;

import unnamed.CoreCallbacks;
import unnamed.TTLog;

public class TeamTalkNativeI implements ChatClient {
	static {
		// Runs once, when the class is initialized. A load failure is caught here, so class
		// initialization itself still completes.
		try {
			System.loadLibrary("TTNativeToJava");
		} catch (UnsatisfiedLinkError ule0) {
		}
	};

	/**
	 * Used only to build FileOperation the first time init runs.
	 */
	private Context context = null;
	private long pTeamTalkToJava = 0;

	/**
	 * Public and assigned from outside after construction. While it is null, callbacks only log
	 * and getters return null or 0.
	 */
	public CoreCallbacks callback = null;


	/**
	 * Only logs and keeps the context; no native call happens here, so the core is untouched until
	 * init.
	 */
	public TeamTalkNativeI(Context context) {
		TTLog.log("::");

		this.context = context;
	}

	/**
	 * Returns whatever closeSPTT returns, with no further cleanup on the Java side.
	 */
	public int closeAndFreeNativeSPTT() {
		int nReturn = closeSPTT();
		return nReturn;
	}

	@Override
	public int init(String tokenPath, String version, String platform, String deviceId, String deviceModelId,
			String deviceSystemId, String firebaseTokenId) {
		// Every argument, the Firebase token included, is written to the log before the native
		// call.
		TTLog.log("CORE <- initTeamTalk tokenPath:" + tokenPath + " version:" + version + " patform:" + platform
				+ " deviceID:" + deviceId + " deviceModelId:" + deviceModelId + " deviceSystemId:" + deviceSystemId
				+ " firebaseTokenId:" + firebaseTokenId);
		// Both helpers are created on first use and then reused by later init calls, on this
		// instance or any other.
		if (HttpDownload.instance == null) {
			HttpDownload.instance = new HttpDownload();
		}
		HttpDownload downloader = HttpDownload.instance;
		if (FileOperation.instance == null) {
			// Uses this instance's context, so a later instance with another context still gets
			// the first FileOperation.
			FileOperation.instance = new FileOperation(this.context);
		}
		// The native result is returned unchanged; TeamTalkManager treats 0 as success.
		return initTeamTalk(downloader, FileOperation.instance, tokenPath, version, platform, deviceId,
				deviceModelId, deviceSystemId, firebaseTokenId);
	}

	
	/*
	 *  native functions, called FROM JAVA
	 */

	public native int initTeamTalk(
			HttpDownload spttHttpDownloader,
			FileOperation spttFileOperation,
			String tokenPath,
			String ver,
			String ptf,
			String fid,
			String daver,
			String dnm,
			String fcmTokenId);

	/**
	 * There is no Java body; the loaded native library supplies it, and its int result goes
	 * straight back to the caller.
	 */
	@Override
	public native int login(String server, boolean useTls, String domain, String username, String password);

	@Override
	public native int loginWithPassword(boolean isTokenPg, String sip, String esp);

	@Override
	public native void cancelLogin();

	@Override
	public native void logout();

	@Override
	public native void generateToken();

	@Override
	public native void deleteToken();

	@Override
	public native void exportToken(String newPassword);

	@Override
	public native void importToken(String newPassword);

	@Override
	public native void cancelTokenInit();

	@Override
	public native void setTokenPassword(String tokenPassword);

	/**
	 * The only declaration here that returns a String; the lookup itself runs in native code.
	 */
	@Override
	public native String getIpFromHost(String target);

	@Override
	public native void newAppVersionContinueLogin(boolean bContinueLogin);

	@Override
	public native void startReconnect();

	@Override
	public native void subscribeContacts(boolean isByThread);

	@Override
	public native void changePassword(String oldSip, String esp);

	@Override
	public native void estimatePasswordQuality(String esp);

	@Override
	public native void getExternalResource(String rKey, String uri);

	@Override
	public native void getStatusOffMsg(long rKey);

	@Override
	public native void sendPresenceStatus(int presenceStatus);

	@Override
	public native void getRecentDetail(String sessionId, String resId);


	@Override
	public native void leaveSession(String resId, String sessionId);

	@Override
	public native void changeTalkMode(String sessionId, int talkMode);
	
	@Override
	public native void changeSessionName(String sessionId, String name);

	/**
	 * Returns a long straight from native code, with the name as its only input.
	 */
	@Override
	public native long createSession(String name); 
	
	@Override
	public native void changeSessionAdmin(String sessionId, int sessionType, String userId, int addAdminOp);
	
	
	@Override
	public native void setAudioSettings(boolean isMicMuted, int rxVolume);

	/**
	 * TeamTalkManager calls this with the shared MobileCard before callback is assigned and before
	 * init.
	 */
	@Override
	public native void setCardApi(MobileCard cApi);

	@Override
	public native void recentListRead(long lastUt);

	/**
	 * attMsgs is a raw LinkedList, so Java checks neither its element type nor its length against
	 * attList.
	 */
	@Override
	public native void sendTxtMessage(String content, String sessionId, String msgType, String[] userIds, LinkedList attMsgs, long[] attList, long replyId);

	@Override
	public native void deleteRecentItem(long[] recentItemIds);

	@Override
	public native void downloadAttachment(String rKey, long attId);

	@Override
	public native void deleteAttachment(long attId);

	@Override
	public native void deleteMsg(long[] vmId, boolean isTime);

	@Override
	public native void setTxtMessageAsRead(long[] vmId);

	@Override
	public native void readTxtMessage(long rId, IMessageDto message, boolean isCall);
   
	/*
	 *  native functions, called FROM JAVA
	 */
	public final native int closeSPTT();


	/*
	 * Callbacks from the native core, forwarded to the registered callback
	 */
	public void onAudioInit() {
		// Logs only; neither this nor the handlers below through onRecentItemDeleted call any
		// method on callback.
		TTLog.log("CORE -> onAudioInit");
	}
	
	public void onAudioStart() {
		TTLog.log("CORE -> onAudioStart");
	}
	
	public void onAudioStop() {
		TTLog.log("CORE -> onAudioStop");
	}
	
	public void onAudioSessionProblem() {
		TTLog.log("CORE -> onAudioSessionProblem");
	}
	
	public void onMissedEventStart() {
		TTLog.log("CORE -> onMissedEventStart");
	}
	
	public void onMissedEventStop() {
		TTLog.log("CORE -> onMissedEventStop");
	}
	
	/**
	 * The count is neither logged nor passed on.
	 */
	public void onMissedEventChanged(int count) {
		TTLog.log("CORE -> onMissedEventChanged");
	}
	
    public void onMissedEvent(int eType, String resId, String from, long my_vm_id, int missedOfflineMessagesQuant) {
		TTLog.log("CORE -> onMissedEvent");
	}
	
	public void onOffMsgVerify(int result, int status) {
		TTLog.log("CORE -> onOffMsgVerify");
	}
	
	/**
	 * The three byte arrays arrive from the core and are not used after the log line.
	 */
	public void onCertPathbyMsg(long rKey, byte[] pathCert, byte[] pathKey, byte[] pathCA) {
		TTLog.log("CORE -> onCertPathbyMsg");
	}
	
	public void onGetAddressFromCard(int type, int status, String token) {
		TTLog.log("CORE -> onGetAddressFromCard");
	}
	
	public void onRecentItemDeleted(int result, int status) {
		TTLog.log("CORE -> onRecentItemDeleted");		
	}

	

	/**
	 * Every method from here on follows the same shape. It logs the event, then, if callback is
	 * set, calls the callback method of the same name with the same arguments in the same order.
	 */
	@Override
	public void onPasswordChanged(int result, int status) {
		TTLog.log("CORE -> onPasswordChanged");
		if(this.callback != null) this.callback.onPasswordChanged(result, status);
	}

	@Override
	public void onAppExLoginProtocolServiceCnf (String sessionId, String sessionBody, int loginType, int result, String reason) {
		// The log text also carries the name onLoginCompleted for this event.
		TTLog.log("CORE -> onAppExLoginProtocolServiceCnf (onLoginCompleted)");
		if(this.callback != null) this.callback.onAppExLoginProtocolServiceCnf(sessionId, sessionBody, loginType, result, reason);
	}

	@Override
	public void onAppExDeregisterByServerCallback(int reason, String message) {
		TTLog.log("CORE -> onAppExDeregisterByServerCallback");
		if(this.callback != null) this.callback.onAppExDeregisterByServerCallback(reason, message);
	}

	@Override
	public void onForcePasswordChange(int expiDays) {
		// One of the few log lines that includes an argument value, here the day count.
		TTLog.log("CORE -> onForcePasswordChange expiDays:" + expiDays);
		if(this.callback != null) this.callback.onForcePasswordChange(expiDays);
	}

	@Override
	public void onNewVersion(String newVersion) {
		TTLog.log("CORE -> onNewVersion");
		if(this.callback != null) this.callback.onNewVersion(newVersion);
	}

	@Override
	public void onBootCompletedCnfCallback() {
		TTLog.log("CORE -> onBootCompletedCnfCallback");
		// Takes no arguments and is forwarded as a bare notification.
		if(this.callback != null) this.callback.onBootCompletedCnfCallback();
	}

	@Override
	public void storeReconnectPort(int port) {
		TTLog.log("CORE -> storeReconnectPort");
		// Neither this nor getReconnectPort keeps a copy of the port; both rely on the callback.
		if(this.callback != null) this.callback.storeReconnectPort(port);
	}

	@Override
	public void storeRootCertificate(byte[] data) {
		TTLog.log("CORE -> storeRootCertificate");
		if(this.callback != null) this.callback.storeRootCertificate(data);
	}

	/**
	 * The four arrays are handed over as received; nothing is copied or checked here.
	 */
	@Override
	public void storeReconnectData(byte[] netReconToken, byte[] myEsp, byte[] offMsgReToken, byte[] myImei) {
		TTLog.log("CORE -> storeReconnectData");
		if(this.callback != null) this.callback.storeReconnectData(netReconToken, myEsp, offMsgReToken, myImei);
	}

	@Override
	public void storeReconnectKey(byte[] key) {
		TTLog.log("CORE -> storeReconnectKey");
		if(this.callback != null) this.callback.storeReconnectKey(key);
	}

	/**
	 * The getters share one shape: the core asks for data, the callback supplies it, and with no
	 * callback the core gets null.
	 */
	@Override
	public byte[] getReconnectKey() {
		TTLog.log("CORE -> getReconnectKey");
		return this.callback != null ? this.callback.getReconnectKey() : null;
	}

	@Override
	public void storeReconnectSeq(byte[] seq) {
		// The sequence bytes pass straight through; the bridge stores nothing itself.
		TTLog.log("CORE -> storeReconnectSeq");
		if(this.callback != null) this.callback.storeReconnectSeq(seq);
	}

	@Override
	public byte[] getReconnectSeq() {
		TTLog.log("CORE -> getReconnectSeq");
		return this.callback != null ? this.callback.getReconnectSeq() : null;
	}

	@Override
	public byte[] getReconnectCertificate() {
		TTLog.log("CORE -> getReconnectCertificate");
		return this.callback != null ? this.callback.getReconnectCertificate() : null;
	}

	@Override
	public byte[] getReconnectPassword() {
		TTLog.log("CORE -> getReconnectPassword");
		return this.callback != null ? this.callback.getReconnectPassword() : null;
	}

	/**
	 * The wakelock type appears in the log line next to the event name and is passed through
	 * unchanged; no counting happens on the Java side.
	 */
	@Override
	public void AcquireWakelock(int wakelockType) {
		TTLog.log("CORE -> AcquireWakelock " + wakelockType);
		if(this.callback != null) this.callback.AcquireWakelock(wakelockType);
	}

	@Override
	public void ReleaseWakelock(int wakelockType) {
		TTLog.log("CORE -> ReleaseWakelock " + wakelockType);
		if(this.callback != null) this.callback.ReleaseWakelock(wakelockType);
	}

	@Override
	public void onConnectionStateChangedCallback(int state, int reason, String user, int offWeek, String firstMsgUt) {
		// Only the state is logged; reason, user and the other values go only to the callback.
		TTLog.log("CORE -> onConnectionStateChangedCallback " + state);
		if(this.callback != null) this.callback.onConnectionStateChangedCallback(state, reason, user, offWeek, firstMsgUt);
	}

	@Override
	public void onAttachmentChange(long rKey, int status, long fileName, long stType, String thumbnail,
								   int attachmentType, long myImei, String isMap, int flags, int error) {
		TTLog.log("CORE -> onAttachmentChange");
		// Ten values are forwarded in declaration order; the thumbnail, the flags and the error
		// code do not appear in the log.
		if(this.callback != null) this.callback.onAttachmentChange(rKey, status, fileName, stType, thumbnail, attachmentType, myImei, isMap,
				flags, error);
	}

	@Override
	public void onUnsendMsgRemove(long rKey) {
		TTLog.log("CORE -> onUnsendMsgRemove");
		if(this.callback != null) this.callback.onUnsendMsgRemove(rKey);
	}

	@Override
	public void onUnsendMsgAdd(long rKey) {
		TTLog.log("CORE -> onUnsendMsgAdd");
		if(this.callback != null) this.callback.onUnsendMsgAdd(rKey);
	}

	@Override
	public void onOffMsgSend(long rKey, long vrUt, int status, int myChk) {
		TTLog.log("CORE -> onOffMsgSend");
		if(this.callback != null) this.callback.onOffMsgSend(rKey, vrUt, status, myChk);
	}

	@Override
	public void onEndRecentList() {
		TTLog.log("CORE -> onEndRecentList");
		if(this.callback != null) this.callback.onEndRecentList();
	}

	/**
	 * The sixteen fields of one entry are forwarded as received. Only the event name is logged,
	 * not the message text.
	 */
	@Override
	public void onRecentList(String sessionId, String resId, int typeId, int entTypeId, String msgType, boolean isConversation,
							 boolean isCompleted, long myImei, long rKey, String msgText, int missedOffMsgQuant, 
							 int progress, int offTrue, boolean extraFlag, int extraValue, long extraTime) {
		TTLog.log("CORE -> onRecentList");
		if(this.callback != null) this.callback.onRecentList(sessionId, resId, typeId, entTypeId, msgType, isConversation,
				isCompleted, myImei, rKey, msgText, missedOffMsgQuant, progress, offTrue, extraFlag, extraValue, extraTime);
		
	}

	@Override
	public void onStartRecentList() {
		TTLog.log("CORE -> onStartRecentList");
		if(this.callback != null) this.callback.onStartRecentList();
	}

	@Override
	public void onMsgDeleted(long[] recentItemIds, int typeId, int entTypeId) {
		TTLog.log("CORE -> onMsgDeleted");
		if(this.callback != null) this.callback.onMsgDeleted(recentItemIds, typeId, entTypeId);
	}

	@Override
	public void onEndRecentDetail() {
		TTLog.log("CORE -> onEndRecentDetail");
		if(this.callback != null) this.callback.onEndRecentDetail();
	}

	/**
	 * resId comes before sessionId here, the reverse of onRecentList, and the callback receives
	 * the same order.
	 */
	@Override
	public void onRecentDetail(String resId, String sessionId, String msgType, int typeId, int entTypeId, boolean isConversation,
							   boolean isCompleted, long myImei, long rKey, String msgText, int missedOffMsgQuant, 
							   int progress, int offTrue) {
		TTLog.log("CORE -> onRecentDetail");
		if(this.callback != null) this.callback.onRecentDetail(resId, sessionId, msgType, typeId, entTypeId, isConversation, isCompleted, myImei, rKey,
				msgText, missedOffMsgQuant, progress, offTrue);		
	}

	@Override
	public void onStartRecentDetail() {
		TTLog.log("CORE -> onStartRecentDetail");
		if(this.callback != null) this.callback.onStartRecentDetail();
	}

	@Override
	public void onEndContactList() {
		TTLog.log("CORE -> onEndContactList");
		if(this.callback != null) this.callback.onEndContactList();
	}

	@Override
	public void onStartContactList() {
		TTLog.log("CORE -> onStartContactList");
		if(this.callback != null) this.callback.onStartContactList();
	}

	@Override
	public void onOffMsgTokenNotify(int status, int reason) {
		// The status is logged; the reason is only forwarded.
		TTLog.log("CORE -> onOffMsgTokenNotify " + status);
		if(this.callback != null) this.callback.onOffMsgTokenNotify(status, reason);
	}

	@Override
	public void onOffMsgChanged(long rKey, int status) {
		// The key is logged; the status is only forwarded.
		TTLog.log("CORE -> onOffMsgChanged " + rKey) ;
		if(this.callback != null) this.callback.onOffMsgChanged(rKey, status);
	}

	/**
	 * Five arrays are forwarded unchanged; their lengths are not compared here.
	 */
	@Override
	public void onStatusOffMsg(long rKey, String[] fromUser, String[] rcvUser, long[] vInfoVid, long[] offMsg, int[] msgStatus) {
		TTLog.log("CORE -> onStatusOffMsg " + rKey);
		if(this.callback != null) this.callback.onStatusOffMsg(rKey, fromUser, rcvUser, vInfoVid, offMsg, msgStatus);
	}

	@Override
	public void onOffMsgLoaded(long rKey, int stKey, int count) {
		// rKey is logged; stKey and count are only forwarded.
		TTLog.log("CORE -> onOffMsgLoaded " + rKey);
		if(this.callback != null) this.callback.onOffMsgLoaded(rKey, stKey, count);
	}

	/**
	 * Logged by dNm only; all nineteen values are forwarded in order, arrays included.
	 */
	@Override
	public void onContactListStatusChange(String dNm, String nameTemp, int msgStatus, int rKey, int note, int stKey,
										  int typeService, long img, int typeId, int entTypeId, String nickTemp, String deviceId, int bToken, int bExtention,
										  int intLiveCall, String[] cluster, String[] clusterDesc, int[] liveAdHocId, boolean[] num) {
		TTLog.log("CORE -> onContactListStatusChange " + dNm);
		if(this.callback != null) this.callback.onContactListStatusChange(dNm, nameTemp, msgStatus, rKey, note, stKey, typeService, img, typeId,
				entTypeId, nickTemp, deviceId, bToken, bExtention, intLiveCall, cluster, clusterDesc, liveAdHocId, num);
	}

	/**
	 * Has the same nineteen-parameter shape as onContactListStatusChange and forwards the same
	 * way.
	 */
	@Override
	public void onContactListCallback(String dNm, String nameTemp, int msgStatus, int rKey, int note, int stKey,
									  int typeService, long img, int typeId, int entTypeId, String nickTemp, String deviceId, int bToken, int bExtention,
									  int intLiveCall, String[] cluster, String[] clusterDesc, int[] liveAdHocId, boolean[] num) {
		TTLog.log("CORE -> onContactListCallback " + dNm);
		if(this.callback != null) this.callback.onContactListCallback(dNm, nameTemp, msgStatus, rKey, note, stKey, typeService, img, typeId, entTypeId, 
				nickTemp, deviceId, bToken, bExtention, intLiveCall, cluster, clusterDesc, liveAdHocId, num);		
	}

	/**
	 * The new status value is forwarded but not logged.
	 */
	@Override
	public void onMyPresenceStatusChanged(int myPresenceStatus) {
		TTLog.log("CORE -> onMyPresenceStatusChanged");
		if(this.callback != null) this.callback.onMyPresenceStatusChanged(myPresenceStatus);
	}

	/**
	 * esp reaches the callback as given; the log line leaves it out.
	 */
	@Override
	public void onEstimatePasswordQuality(String esp, int myEsp, int quality, int rating,
										  int level, String msgId, String userId) {
		TTLog.log("CORE -> onEstimatePasswordQuality");
		if(this.callback != null) this.callback.onEstimatePasswordQuality(esp, myEsp, quality, rating, level, msgId, userId);
	}

	@Override
	public void onGetExternalResource(String imei) {
		TTLog.log("CORE -> onGetExternalResource");
		if(this.callback != null) this.callback.onGetExternalResource(imei);
	}

	@Override
	public void storeLastLoginMethodType(int loginMethodType) {
		TTLog.log("CORE -> storeLastLoginMethodType");
		if(this.callback != null) this.callback.storeLastLoginMethodType(loginMethodType);
	}

	@Override
	public void storeReconnectKeyID(byte[] reconnect) {
		TTLog.log("CORE -> storeReconnectKeyID");
		if(this.callback != null) this.callback.storeReconnectKeyID(reconnect);
	}

	@Override
	public byte[] getReconnectKeyID() {
		TTLog.log("CORE -> getReconnectKeyID");
		return this.callback != null ? this.callback.getReconnectKeyID() : null;
	}

	/**
	 * With no callback the core receives 0, which it cannot tell apart from a callback that
	 * returns 0.
	 */
	@Override
	public int getLastLoginMethodType() {
		TTLog.log("CORE -> getLastLoginMethodType");
		return this.callback != null ? this.callback.getLastLoginMethodType() : 0;
	}

	/**
	 * The port likewise falls back to 0 when no callback is set.
	 */
	@Override
	public int getReconnectPort() {
		TTLog.log("CORE -> getReconnectPort");
		return this.callback != null ? this.callback.getReconnectPort() : 0;
	}

	/**
	 * With no callback nothing is deleted, since the bridge holds no reconnect data of its own.
	 */
	@Override
	public void deleteReconnectData() {
		TTLog.log("CORE -> deleteReconnectData");
		if(this.callback != null) this.callback.deleteReconnectData();
	}

	@Override
	public byte[] getUserSip() {
		TTLog.log("CORE -> getUserSip");
		return this.callback != null ? this.callback.getUserSip() : null;
	}

	@Override
	public byte[] getReconnectID() {
		TTLog.log("CORE -> getReconnectID");
		return this.callback != null ? this.callback.getReconnectID() : null;
	}

	@Override
	public void storeMsgTokenEnabled(int msgTokenEnabled) {
		TTLog.log("CORE -> storeMsgTokenEnabled");
		if(this.callback != null) this.callback.storeMsgTokenEnabled(msgTokenEnabled);
	}

	/**
	 * Returns an int, matching the int taken by storeMsgTokenEnabled, and 0 when there is no
	 * callback.
	 */
	@Override
	public int wasMsgTokenEnabled() {
		TTLog.log("CORE -> wasMsgTokenEnabled");
		return this.callback != null ? this.callback.wasMsgTokenEnabled() : 0;
	}

	/**
	 * Six values are forwarded in order; the log line names only the event.
	 */
	@Override
	public void onInviteToConference(long rKey, String sessionId, int typeId, String fromUser, String sessionName, int talkMode) {
		TTLog.log("CORE -> onInviteToConference");
		if(this.callback != null) this.callback.onInviteToConference(rKey, sessionId, typeId, fromUser, sessionName, talkMode);
	}

	@Override
	public void onChangeSessionAdmin(int result, int status, String sessionId, int sessionType, int addAdminOp) {
		TTLog.log("CORE -> onChangeSessionAdmin");
		if(this.callback != null) this.callback.onChangeSessionAdmin(result, status, sessionId, sessionType, addAdminOp);
	}

	@Override
	public void onChangeTalkMode(int result, int status, String sessionId, int talkMode, int reason) {
		TTLog.log("CORE -> onChangeTalkMode");
		if(this.callback != null) this.callback.onChangeTalkMode(result, status, sessionId, talkMode, reason);
	}

	@Override
	public void onLeaveSession(int result, int status, String resId, String sessionId) {
		TTLog.log("CORE -> onLeaveSession");
		if(this.callback != null) this.callback.onLeaveSession(result, status, resId, sessionId);
	}

	/**
	 * flags, enabled and value pass through unchanged.
	 */
	@Override
	public void onGuiSetControlFlagsInd(int flags, boolean enabled, String value) {
		TTLog.log("CORE -> onGuiSetControlFlagsInd");		
		if(this.callback != null) this.callback.onGuiSetControlFlagsInd(flags, enabled, value);
	}

	@Override
	public void onChangePin(int result, int status) {
		TTLog.log("CORE -> onChangePin");
		if(this.callback != null) this.callback.onChangePin(result, status);
	}

	@Override
	public void onUserAcceptCertWithPin(int mode) {
		TTLog.log("CORE -> onUserAcceptCertWithPin");
		if(this.callback != null) this.callback.onUserAcceptCertWithPin(mode);
	}

	/**
	 * name, password and key are forwarded but kept out of the log line.
	 */
	@Override
	public void onUserAcceptCertWithNamePasswInd(byte[] userCert, byte[] rootCert, byte[] caCert, byte[] caCrl,
												 String name, String password, byte[] key, int mode) {
		TTLog.log("CORE -> onUserAcceptCertWithNamePasswInd");
		if(this.callback != null) this.callback.onUserAcceptCertWithNamePasswInd(userCert, rootCert, caCert, caCrl, name, password, key, mode);
	}

	/**
	 * Certificates and CRLs below come in store and get pairs, all delegated to the callback; the
	 * bridge keeps none of this data.
	 */
	@Override
	public byte[] getUserCertificate() {
		TTLog.log("CORE -> getUserCertificate");
		return this.callback != null ? this.callback.getUserCertificate() : null;
	}

	@Override
	public void storeUserCertificate(byte[] data) {
		TTLog.log("CORE -> storeUserCertificate");
		if(this.callback != null) this.callback.storeUserCertificate(data);
	}

	@Override
	public void storeRootCrl(byte[] data) {
		TTLog.log("CORE -> storeRootCrl");
		if(this.callback != null) this.callback.storeRootCrl(data);
	}

	@Override
	public byte[] getRootCertificate() {
		TTLog.log("CORE -> getRootCertificate");
		return this.callback != null ? this.callback.getRootCertificate() : null;
	}

	@Override
	public byte[] getRootCrl() {
		TTLog.log("CORE -> getRootCrl");
		return this.callback != null ? this.callback.getRootCrl() : null;
	}

	@Override
	public void storeCACrl(byte[] data) {
		TTLog.log("CORE -> storeCACrl");
		if(this.callback != null) this.callback.storeCACrl(data);
	}

	@Override
	public byte[] getCACrl() {
		TTLog.log("CORE -> getCACrl");
		return this.callback != null ? this.callback.getCACrl() : null;
	}

	@Override
	public void storeCACertificate(byte[] data) {
		TTLog.log("CORE -> storeCACertificate");
		if(this.callback != null) this.callback.storeCACertificate(data);
	}

	@Override
	public byte[] getCACertificate() {
		TTLog.log("CORE -> getCACertificate");
		// Like every byte-array getter here, this returns null when no callback is set.
		return this.callback != null ? this.callback.getCACertificate() : null;
	}

}
