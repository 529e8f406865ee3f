/*
 * Declares a buffered byte source that is also an NIO readable channel, adding buffer access,
 * prefetching, transfer to a sink and option selection.
 */
package unnamed;

import java.nio.channels.ReadableByteChannel;

import okio.Buffer;
import okio.Options;
import okio.Sink;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
   Buffer getBuffer();

   boolean request(long byteCount);

   long transferTo(Sink sink);

   int select(Options options);
}
