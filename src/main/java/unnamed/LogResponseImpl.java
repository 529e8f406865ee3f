/*
 * Immutable value holding the wait in milliseconds before the next request. It is equal to any
 * LogResponse that reports the same wait.
 */
package unnamed;

public final class LogResponseImpl extends LogResponse {
	public final long nextRequestWaitMillis;

	public LogResponseImpl(long nextRequestWaitMillis) {
		this.nextRequestWaitMillis = nextRequestWaitMillis;
	}

	@Override
	public long getNextRequestWaitMillis() {
		return this.nextRequestWaitMillis;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (other instanceof LogResponse) {
			return (this.nextRequestWaitMillis == ((LogResponse)other).getNextRequestWaitMillis());
		}
		return false;
	}

	@Override
	public int hashCode() {
		long l = this.nextRequestWaitMillis;
		// Folds the 64-bit value into 32 bits, then XORs the result with 0xF4243. For 5 ms the
		// high half is 0, so the hash is 0xF4243 ^ 5 = 0xF4246.
		return (int)(0xF4243 ^ (l ^ l >>> 32));
	}

	@Override
	public String toString() {
		long l = this.nextRequestWaitMillis;
		return StringBuilderFactory.create("LogResponse{nextRequestWaitMillis=").append(l).append("}").toString();
	}
}
