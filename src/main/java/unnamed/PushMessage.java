/*
 * Parses a push payload, given as a string map, into typed fields with defaults, and renders those
 * fields as a one-line string. Each key is read only if present. A numeric value that fails to
 * parse leaves the field at its default or sets it back to one, so a malformed payload still
 * yields an object.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class PushMessage {
    /**
     * These defaults stand whenever a key is absent or its value fails to parse.
     */
    public DeregisterReason deregisterReason = DeregisterReason.UNKNOWN;
    public String       deregisterMessage = "";
    public String      serverAddress    = "";
    public NotificationType notificationType = NotificationType.UNKNOWN;
    public String          collapseKey      = "";
    public long            sentTime         = 0;
    public String          serverSent       = "";

    public PushMessage(Map<String, String> incomingData) {

        if (incomingData.containsKey("SessionId")) {
            String sessionId = incomingData.get("SessionId");
        }
        if (incomingData.containsKey("LocalizedKey")) {
            String localizedKey = incomingData.get("LocalizedKey");
        }
        if (incomingData.containsKey("Sound")) {
            String sound = incomingData.get("Sound");
        }

        if (incomingData.containsKey("ServerAddress")) {
            serverAddress = incomingData.get("ServerAddress");
        }

        if (incomingData.containsKey("collapse_key")) {
            collapseKey = incomingData.get("collapse_key");
        }

        if (incomingData.containsKey("google.message_id")) {
            String googleMessageId = incomingData.get("google.message_id");
        }

        if (incomingData.containsKey("ServerSent")) {
            serverSent = incomingData.get("ServerSent");
        }

        if (incomingData.containsKey("OffMsgId")) {
            try {
                int offMsgId = Integer.parseInt(incomingData.get("OffMsgId"));
            } catch (NumberFormatException e) {

            }
        }

        if (incomingData.containsKey("DeregisterByServerReason")) {
            try {
                // Integer.parseInt throws NumberFormatException on null as well as on bad text, so
                // a null value also leaves UNKNOWN.
                deregisterReason = DeregisterReason.fromCode(Integer.parseInt(incomingData.get("DeregisterByServerReason")));
            } catch (NumberFormatException e) {
                // ignored
            }
        }

        if (incomingData.containsKey("DeregisterByServerReasonMessageBase64")) {
            try {
                String base64 = incomingData.get("DeregisterByServerReasonMessageBase64");
                if (base64 != null) {
                    // A malformed string makes Base64.decode throw IllegalArgumentException, which
                    // the catch turns into an empty message. The bytes are read as UTF-8.
                    byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
                    String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
                    deregisterMessage = decoded;
                }
            } catch (Exception e) {
                deregisterMessage = "";
            }
        }

        if (incomingData.containsKey("NotificationType")) {
            try {
                int notificationTypeValue = Integer.parseInt(incomingData.get("NotificationType"));
                NotificationType[] notificationTypes = NotificationType.class.getEnumConstants();
                // The number indexes NotificationType's constants in declaration order, so 2 picks
                // the third constant. A negative or too-large number leaves UNKNOWN.
                if (notificationTypeValue >= 0 && notificationTypeValue < notificationTypes.length) {
                    notificationType = notificationTypes[notificationTypeValue];
                }
            } catch (NumberFormatException e) {
                // ignored
            }
        }


        if (incomingData.containsKey("google.sent_time")) {
            try {
                // Read as milliseconds since the epoch, which is how toString formats it. A value
                // that fails to parse sets it back to 0.
                sentTime = Long.parseLong(incomingData.get("google.sent_time"));
            } catch (NumberFormatException e) {
                sentTime = 0;
            }
        }

        if (incomingData.containsKey("google.ttl")) {
            try {
                int time2Lost = Integer.parseInt(incomingData.get("google.ttl"));
            } catch (NumberFormatException e) {

            }
        }

        if (incomingData.containsKey("TempUid")) {
            try {
                int tempUid = Integer.parseInt(incomingData.get("TempUid"));
            } catch (NumberFormatException e) {

            }
        }

    }

    @Override
    public String toString() {

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. A
        // sentTime of 0 prints the epoch in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.getDefault());
        StringBuilder              sb  = new StringBuilder("[");
        sb.append(collapseKey).append("; ");
        sb.append("google.sent_time").append(" = ").append(sdf.format(sentTime)).append("; ");
        sb.append("ServerSent").append(" = ").append(serverSent).append("; ");
        sb.append("ServerAddress").append(" = ").append(serverAddress).append("; ");
        // Prints the enum's value field, while parsing picked the constant by its position.
        sb.append("NotificationType").append(" = ")
            .append(Integer.toString(notificationType.value))
            .append("; ");
        sb.append("DeregisterByServerReason").append(" = ")
            .append(Integer.toString(deregisterReason.code))
            .append("; ");
        // The label names the Base64 key, but the decoded text is printed.
        sb.append("DeregisterByServerReasonMessageBase64").append(" = ")
            .append(deregisterMessage)
            .append("; ");
        sb.append("]");
        return sb.toString();
    }
}
