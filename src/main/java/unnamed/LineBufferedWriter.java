package unnamed;

import java.io.Writer;

/**
 * Collects characters one line at a time. A newline, flush or close empties the buffer, and
 * newline characters are never stored.
 */
public final class LineBufferedWriter extends Writer {

	/** The internal character buffer to hold the unfinished line. */
	public StringBuilder buffer = new StringBuilder(128);

	/**
	 * @param out
	 *        not used
	 */
	public LineBufferedWriter(String out) {

	}

	/**
	 * Ends the pending line.
	 */
	@Override
	public void close() {
		flushLine();
	}

	/**
	 * Ends the pending line and clears the buffer.
	 */
	public final void flushLine() {
		if (buffer.length() > 0) {
			buffer.toString();
			buffer.delete(0, buffer.length());
		}
	}

	/**
	 * Ends the pending line.
	 */
	@Override
	public void flush() {
		flushLine();
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		// The off and len values are not checked. Bad ranges throw from the array access.
		for (int i = 0; i < len; i ++) {
			char c = cbuf[off + i];
			if (c == '\n') {
				flushLine();
			} else {
				buffer.append(c);
			}
		}
	}
}
