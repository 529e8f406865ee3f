/*
 * Defines thirteen control constants, each holding an explicit int code equal to its declaration
 * position, from 0 for MSCCardPermitted to 12 for ControlTypeLast.
 */
package unnamed;

public enum ControlType {
    MSCCardPermitted(0),
    ConfConference(1),
    ConfChatFileTransferPermitted(2),
    CallPermitted(3),
    OffMsgPermitted(4),
    OffMsgFileTransferPermitted(5),
    SetPresenceStatusPermitted(6),
    GpsPermitted(7),
    XformTransferPermitted(8),
    LifespanValuesPermitted(9),
    NotShareOffMsg(10),
    NotShareToken(11),
    ControlTypeLast(12);

    public final int code;

    ControlType(int code) {
        this.code = code;
    }
}
