/*
 * Wraps another stream and counts down an allowance of bytes in remaining, so reads, skips and
 * available never go past it. Once the allowance is used up, both read methods report -1 as at end
 * of stream. mark and reset keep the allowance in step with the wrapped stream's position.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

// Allows at most 1048577 bytes to be read from the wrapped stream
public final class LimitedInputStream extends FilterInputStream {
    public long remaining;
    public long markPosition;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        // -1 means no mark has been set, and reset rejects that case.
        markPosition = -1;
        Objects.requireNonNull(inputStream);
        remaining = 1048577;
    }

    @Override
    public final int available() throws IOException {
        return (int) Math.min(in.available(), remaining);
    }

    @Override
    public final synchronized void mark(int readlimit) {
        in.mark(readlimit);
        // Saving remaining here lets reset restore the allowance to what it was at the mark.
        markPosition = remaining;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int outcome = in.read();
        if (outcome != -1) {
            --remaining;
        }
        return outcome;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        if (markPosition == -1) {
            throw new IOException("Mark not set");
        }
        in.reset();
        remaining = markPosition;
    }

    @Override
    public final long skip(long value) throws IOException {
        long chosenValue = value;
        chosenValue = Math.min(chosenValue, remaining);
        long result = in.skip(chosenValue);
        remaining -= result;
        return result;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // With byteCount 4096 and 100 bytes left, only 100 are requested from the wrapped stream.
        long maxOffset = Math.min(byteCount, remaining);
        int bytesRead = in.read(buffer, byteOffset, (int) maxOffset);
        if (bytesRead != -1) {
            remaining -= bytesRead;
        }
        return bytesRead;
    }
}
