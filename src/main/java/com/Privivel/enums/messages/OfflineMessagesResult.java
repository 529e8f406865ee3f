/*
 * Enumerates result codes reported for offline-message tokens, certificate-path checks and
 * hardware tokens.
 */
package com.Privivel.enums.messages;

public enum OfflineMessagesResult {
    UnknownOffMsgsTokenState(0),
    BadOrNoneOffMsgsToken(1),
    NoOffMsgsTokenFound(2),
    OffMsgsTokenPwdFailed(3),
    GeneralOffMsgsTokenErr(4),
    ValidCertPath(5),
    UnknownCrlBeforeValidity(6),
    UnknownCrlAfterUpdate(7),
    UnknownInvalidCRL(8),
    UnknownMissingCert(9),
    UnknownMissingCrl(10),
    InvalidBeforeValid(11),
    InvalidAfterValid(12),
    InvalidCertPath(13),
    TimerInitOffMsgsSecurityExpired(14),
    TimerInitOffMsgsSecurityCanceled(15),
    OffMsgsStartGenerateKey(16),
    OffMsgsWaitForPkcsRsp(17),
    OperationNotAllowed(18),
    OffMsgsTokenReady(19),
    OffMsgsTokenImportedSucc(20),
    OffMsgsTokenImportError(21),
    OffMsgsTokenDeleteSucc(22),
    OffMsgsTokenDeleteError(23),
    OffMsgsTokenExportedSucc(24),
    OffMsgsTokenExportError(25),
    OffMsgsTokenEnterPwd(26),
    OffMsgsHwTokenNotFound(27),
    OffMsgsHwTokenEnterPin(28),
    OffMsgsHwTokenBadPin(29),
    OffMsgsHwTokenCardLocked(30),
    CaCommunicationProblem(31),
    OffMsgsHwTokenNoPermittion(33),
    OffMsgsTokenStateLast(34);

    /**
     * The number passed in is discarded, so only name() and ordinal() identify a constant;
     * ordinals equal the listed numbers through CaCommunicationProblem (31), then run one lower,
     * so OffMsgsHwTokenNoPermittion has ordinal 32 and OffMsgsTokenStateLast 33.
     */
    OfflineMessagesResult(int i) {
    }
}
