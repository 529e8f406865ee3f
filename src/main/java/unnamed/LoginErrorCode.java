/*
 * Enumerates login and session failures, each with a numeric code. The codes run 0 to 18, then in
 * blocks from 1000, 2000 and 3000, and fromCode maps a number back to its constant. NoError is 12,
 * not 0; code 0 belongs to Unknown.
 */
package unnamed;

public enum LoginErrorCode {
    Unknown(0),
    WrongCredentials(1),
    UserNameAsGroup(2),
    ConflictData(3),
    Locked(4),

    LoginDataProcessingError(5),
    LoginTimeoutExpired(6),
    TrialExpired(7),
    NotValidYet(8),
    NoConnectionForUser(9),

    UnknownLoginMethod(10),
    NoLoginData(11),
    NoError(12),

    General(13),
    NewRegistrationFromDifferentLocation(14),
    UnsupportedProtocolVersion(15),
    AtestationPlatformFailed(16),
    AtestationApplicationFailed(17),
    AttestationCannotVerify(18),

    SipDisconnected(1000),
    NotAlowed(1001),
    InvalidServerCert(1002),
    ServiceCanceledByUser(1003),
    InavlidAddressFormat(1004),

    LoginProtocolError(2000),
    LoginResultCertificateServer(2001),
    LoginResultBadUserNameOrPassword(2002),
    LoginResultBadUserCertificate(2003),
    LoginResultLockedByOperator(2004),

    AppErrCardLock(3000),
    AppErrCardError(3001);

    public final int code;

    LoginErrorCode(int code) {
        this.code = code;
    }

    public static LoginErrorCode fromCode(int code) {
        // Scans all constants in order and returns the first whose code matches. An unlisted
        // number returns null, for example fromCode(19) or fromCode(1005), so callers must check
        // the result.
        LoginErrorCode[] values = LoginErrorCode.class.getEnumConstants();
        for (int i = 0; i < values.length; i++) {
            if (code == values[i].code) {
                return values[i];
            }
        }
        return null;
    }
}
