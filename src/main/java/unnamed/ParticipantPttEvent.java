package unnamed;

import com.Privivel.enums.conference.ParticipantStatus;

/**
 * Built from times in seconds; times are stored in milliseconds.
 */
public class ParticipantPttEvent {
	public final String pttName;
	public final String participantId;
	public final int missedEventCount;
	public final RecentType recentEventType;
	public final String participantNick;
	public final boolean callInProcess;
	public final boolean isNew;
	public final long lastActivityTimeMillis;
	public final long eventTimeMillis;
	public final String callName;
	public final CallType callType;
	public final ParticipantStatus userCallStatus;
	public final int usersInCall;
	public final boolean fromServer;
	public final int unreadCount;
	public final long recentId;
	public boolean flagged = false;

	/**
	 * Constructor.
	 *
	 * @param pttName             ptt address.
	 * @param participantId       id of participant.
	 * @param missedEventCount    count of missed events.
	 * @param recentEventType     recent event type.
	 * @param participantNick     nick of participant.
	 * @param callInProcess       indicates whether call is in process.
	 * @param isNew               flag of new event.
	 * @param lastActivityTime    last activity time in seconds.
	 * @param eventTime           event time in seconds.
	 * @param callName            call name.
	 * @param callType            call type.
	 * @param userCallStatus      user call status.
	 * @param usersInCallCount    count of users in call.
	 * @param fromServer          flag from server.
	 * @param unreadCount         count of unread events.
	 * @param recentId            recent id.
	 */
	public ParticipantPttEvent(final String pttName,
							   final String participantId,
							   final int missedEventCount,
							   final RecentType recentEventType,
							   final String participantNick,
							   final boolean callInProcess,
							   final boolean isNew,
							   final long lastActivityTime,
							   final long eventTime,
							   final String callName,
							   final CallType callType,
							   final ParticipantStatus userCallStatus,
							   final int usersInCallCount,
							   final boolean fromServer,
							   final int unreadCount,
							   final long recentId) {
		this.pttName = pttName;
		this.participantId = participantId;
		this.missedEventCount = missedEventCount;
		this.recentEventType = recentEventType;
		this.participantNick = participantNick;
		this.callInProcess = callInProcess;
		this.isNew = isNew;
		// Seconds become milliseconds; for 1500 seconds this stores 1500000.
		this.lastActivityTimeMillis = lastActivityTime * 1000L;
		this.eventTimeMillis = eventTime * 1000L;
		this.callName = callName;
		this.callType = callType;
		this.userCallStatus = userCallStatus;
		// Stores one less than the given count, so 3 users stored as 2 and 0 stored as -1.
		this.usersInCall = usersInCallCount - 1;
		this.fromServer = fromServer;
		this.unreadCount = unreadCount;
		this.recentId = recentId;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[participantPtt:");
		sb.append(this.pttName);
		sb.append(", id:");
		sb.append(this.participantId);
		sb.append(", missedEventCount:");
		sb.append(Integer.toString(this.missedEventCount));
		sb.append(", recentEventType:");
		sb.append(this.recentEventType);
		// The numeric value is appended only for a non-null type, avoiding a null dereference.
		sb.append(this.recentEventType != null ? new StringBuilder("(").append(Integer.toString(this.recentEventType.value)).append(")").toString() : "");
		sb.append(", participantNick:");
		sb.append(this.participantNick);
		sb.append(", isCallInProcess:");
		sb.append(Boolean.toString(this.callInProcess));
		sb.append(", isItNew:");
		sb.append(Boolean.toString(this.isNew));
		sb.append(", lastActivityTime:");
		// Dividing back by 1000 prints the original seconds value.
		sb.append(Long.toString(this.lastActivityTimeMillis / 1000L));
		sb.append(", evetTime:");
		sb.append(Long.toString(this.eventTimeMillis / 1000L));
		sb.append(", callName:");
		sb.append(this.callName);
		sb.append(", callType:");
		sb.append(this.callType);
		sb.append(this.callType != null ? new StringBuilder("(").append(Integer.toString(this.callType.value)).append(")").toString() : "");
		sb.append(", userCallStatusType:");
		sb.append(this.userCallStatus);
		sb.append(this.userCallStatus != null ? new StringBuilder("(").append(Integer.toString(this.userCallStatus.code)).append(")").toString() : "");
		sb.append(", countOfUsersInCall:");
		// This prints the reduced count, one less than the constructor argument.
		sb.append(Integer.toString(this.usersInCall));
		sb.append(", isFromServer:");
		sb.append(Boolean.toString(this.fromServer));
		sb.append(", unreadCount:");
		sb.append(Integer.toString(this.unreadCount));
		sb.append(", recentID:");
		sb.append(Long.toString(this.recentId));
		sb.append("]");
		return sb.toString();
	}
}
