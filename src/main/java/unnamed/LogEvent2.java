/*
 * Holds seven log-event values and exposes them through SyncEntry's accessors, so it can be
 * compared with and hashed against any SyncEntry. equals, hashCode and toString all cover the same
 * seven fields; Arrays compares, hashes and prints the byte array by content. The nested Builder
 * only declares nullable copies of the fields.
 */
package unnamed;

import java.util.Arrays;

/**
 * Immutable log event with value-based equality.
 */
public final class LogEvent2 extends SyncEntry {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * The array passed in is stored and returned by data() without copying, so a later change to
     * it changes the results of equals and hashCode.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final Payload networkConnectionInfo;

    /**
     * Parameters map by position to differently named fields: createdAt to eventTimeMs, priority
     * to eventCode, updatedAt to eventUptimeMs, data to sourceExtension, identifier to
     * sourceExtensionJsonProto3, expiresAt to timezoneOffsetSeconds and payload to
     * networkConnectionInfo. The accessors reverse the same mapping.
     */
    public LogEvent2(
            long createdAt,
            Integer priority,
            long updatedAt,
            byte[] data,
            String identifier,
            long expiresAt,
            Payload payload) {
        this.eventTimeMs = createdAt;
        this.eventCode = priority;
        this.eventUptimeMs = updatedAt;
        this.sourceExtension = data;
        this.sourceExtensionJsonProto3 = identifier;
        this.timezoneOffsetSeconds = expiresAt;
        this.networkConnectionInfo = payload;
    }

    @Override
    public Integer priority() {
        return eventCode;
    }

    @Override
    public long createdAt() {
        return eventTimeMs;
    }

    @Override
    public long updatedAt() {
        return eventUptimeMs;
    }

    @Override
    public Payload payload() {
        return networkConnectionInfo;
    }

    @Override
    public byte[] data() {
        return sourceExtension;
    }

    @Override
    public String identifier() {
        return sourceExtensionJsonProto3;
    }

    @Override
    public long expiresAt() {
        return timezoneOffsetSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any SyncEntry is accepted and compared through its accessors, so objects of other
        // implementations are equal when their values match. Nullable fields count as equal when
        // both are null.
        if (o instanceof SyncEntry) {
            SyncEntry that = (SyncEntry) o;
            return (this.eventTimeMs == that.createdAt())
                    && ((this.eventCode == null) ? (that.priority() == null) : this.eventCode.equals(that.priority()))
                    && (this.eventUptimeMs == that.updatedAt())
                    && (Arrays.equals(this.sourceExtension, (that instanceof LogEvent2 ? ((LogEvent2) that).sourceExtension : that.data())))
                    && ((this.sourceExtensionJsonProto3 == null) ? (that.identifier() == null) : this.sourceExtensionJsonProto3.equals(that.identifier()))
                    && (this.timezoneOffsetSeconds == that.expiresAt())
                    && ((this.networkConnectionInfo == null) ? (that.payload() == null) : this.networkConnectionInfo.equals(that.payload()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and xors in the next field, in the same order as equals;
        // a null field adds 0.
        int h$ = 1;
        h$ *= 1000003;
        // A long is folded into an int by xoring its high and low halves: 0x100000002L gives
        // (int)(0x100000002 ^ 0x1) = 3.
        h$ ^= (int) ((eventTimeMs >>> 32) ^ eventTimeMs);
        h$ *= 1000003;
        h$ ^= (eventCode == null) ? 0 : eventCode.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((eventUptimeMs >>> 32) ^ eventUptimeMs);
        h$ *= 1000003;
        h$ ^= Arrays.hashCode(sourceExtension);
        h$ *= 1000003;
        h$ ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds);
        h$ *= 1000003;
        h$ ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // The label prints as LogEvent, and the array is printed element by element.
        return StringBuilderFactory.create("LogEvent{eventTimeMs=")
                .append(eventTimeMs)
                .append(", eventCode=")
                .append(eventCode)
                .append(", eventUptimeMs=")
                .append(eventUptimeMs)
                .append(", sourceExtension=")
                .append(Arrays.toString(sourceExtension))
                .append(", sourceExtensionJsonProto3=")
                .append(sourceExtensionJsonProto3)
                .append(", timezoneOffsetSeconds=")
                .append(timezoneOffsetSeconds)
                .append(", networkConnectionInfo=")
                .append(networkConnectionInfo)
                .append("}")
                .toString();
    }

    /**
     * Boxed types let an unset value stay null, which keeps it apart from 0.
     */
    public static final class Builder extends SyncEntry.Builder {
        public Long eventTimeMs;
        public Integer eventCode;
        public Long eventUptimeMs;
        public byte[] sourceExtension;
        public String sourceExtensionJsonProto3;
        public Long timezoneOffsetSeconds;
        public Payload networkConnectionInfo;
    }
}
