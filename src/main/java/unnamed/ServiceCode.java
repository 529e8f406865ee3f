/*
 * Enumerates service identifiers, each carrying an int code separate from its ordinal. The first
 * two constants carry -10 and -1. Every later constant carries a code from 0 to 93 in declaration
 * order, so for those the code equals the ordinal minus two.
 */
package unnamed;

public enum ServiceCode {
    /**
     * Because of these two negative codes, ordinal() does not match code; for example, ManagerMain
     * has ordinal 2 but code 0.
     */
    PushWakeLock(-10), ReleaseWakelock(-1),
    ManagerMain(0),
    ClientInviteServiceAdHocVoice(1), ClientInviteServiceAdHocChat(2),
    ClientInviteServiceChatRoom(3), ClientInviteServiceCallStandard(4),
    ClientInviteServiceCallHighSecurity(5),
    DeregisterService(6),
    DeviceInitService(7), GetContactsService(8),
    GetSessionsService(9), SendDataMTSService(10),
    SendDataSTMService(11), SendTextMsgService(12),
    ServerInviteService(13), StatusChangedService(14),
    TBAssignedService(15), TBReleasedService(16),
    TBReleaseService(17), TBRequestService(18),
    SecuringReqService(19), UserLeaveService(20),
    UserLeavedService(21), ChangePasswordService(22),
    StopPttService(23), SetActiveSessionService(24),
    SessionStatusChangedService(25), SetPresenceStatusService(26),
    LoginServiceProtocol(27), ChagePinService(28),
    GetAddressService(29), SendXformService(30),
    SendOffMsgService(31), ReceiveOffMsgService(32),
    GetOffMsgService(33), DeleteMsgService(34),
    StatusReportOffMsgStMIndService(35), ReadOffMsgService(36),
    SendUnsendOffMsgService(37), InitOffMsgSecurityService(38),
    AppExImportTokenService(39), AppExDeleteTokenService(40),
    AppExExportTokenService(41), GpsDevice(42),
    VerifySignOffMsgService(43), UpdateCrlIndService(44),
    GetCertificateByMsgIdService(45), GetCertificateByRIDService(46),
    eSubscribeToNotificationsService(47), eUploadAttachmentService(48),
    eDownloadAttachmentService(49), eDeleteAttachmentService(50),
    DownloadAttachmentService(51), DeleteUnsendOffMsgService(52),
    CheckConnectionService(53), eUploadConfAttachmentService(54),
    ClientInviteServiceConfChat(55), DownloadConfAttachmentService(56),
    DeleteConfAttachmentService(57), MissedEventService(58),
    GetMissedEventsService(59), SetReadMissedEventService(60),
    ClearMissedEventsService(61), RtpConnectionLostService(62),
    SendUnsendSetAsReadService(63), TestMethodService(64),
    ChangeSharedKeyServiceId(65), DeregisterByServerServiceId(66),
    UserPreferencesMtSReqServiceId(67), RegisterPushIdService(68),
    ClientInviteServiceNewCall(69), ClientInviteServiceJoinExistingCall(70),
    ClientInviteServiceInviteToExistingCall(71), SipInCallS2CService(72),
    HangupServiceS2C(73), HangupC2SService(74),
    UserJoinedService(75), RingingServiceS2C(76),
    SipRecentListReqService(77), RecentListReadIndService(78),
    DeleteRecentItemService(79), ClientInviteServiceNewSession(80),
    ClientInviteServiceToExistingSession(81), RecentDetailService(82),
    ChangeSessionNameService(83), SessionNameChangedService(84),
    GetStatusOffMsgService(85), PttHoldC2SService(86),
    PttHoldS2CService(87), InCallC2SService(88),
    ResetService(89), ChangeTalkModeService(90),
    SessionListS2CService(91), GetExternalResourceService(92),
    /**
     * LastService carries 93, the highest code, one above every other service code.
     */
    LastService(93);

    /**
     * Fixed per constant and unique across all 96 constants. No lookup from code back to a
     * constant is defined here, so any such lookup must match on this field.
     */
    public final int code;

    /**
     * Each constant passes its code here; enum constructors are implicitly private.
     */
    ServiceCode(int i) {
        this.code = i;
    }
}
