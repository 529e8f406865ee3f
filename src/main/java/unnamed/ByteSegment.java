/*
 * Holds one byte-buffer segment that links with others into a circular doubly linked list. The
 * readable bytes are data[pos, limit). The shared flag marks an array that another segment also
 * reads. Only an owner segment may have bytes appended. pop and push relink neighbours. sharedCopy
 * hands out a read-only view of the same array. writeTo moves bytes into a sink segment and
 * compacts the sink first when the copy would run past 8192.
 */
package unnamed;

import javax.annotation.Nullable;

public final class ByteSegment {
  public final byte[] data;
  public int pos;
  public int limit;
  public boolean shared;
  public boolean owner;
  public ByteSegment next;
  public ByteSegment prev;

  public ByteSegment() {
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  public ByteSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  @Nullable
  public final ByteSegment pop() {
    // When this segment is alone, next points back to itself, so the method returns null rather
    // than this.
    ByteSegment result = this.next != this ? this.next : null;
    this.prev.next = this.next;
    this.next.prev = this.prev;
    this.next = null;
    this.prev = null;
    return result;
  }

  /**
   * The new segment is inserted right after this one, and this segment must already be linked.
   */
  public final ByteSegment push(ByteSegment segment) {
    segment.prev = this;
    segment.next = this.next;
    this.next.prev = segment;
    this.next = segment;
    return segment;
  }

  public final ByteSegment sharedCopy() {
    // The source is marked shared as well, so that neither segment compacts the common array under
    // the other.
    this.shared = true;
    return new ByteSegment(this.data, this.pos, this.limit, true, false);
  }

  /**
   * The caller must ensure this segment holds at least byteCount readable bytes. For example, with
   * sink pos 3000, limit 8000 and byteCount 1000, the copy would reach 9000. The sink then needs
   * 6000 bytes, which fits, so its 5000 unread bytes move to index 0 and the copy lands at 5000.
   */
  public final void writeTo(ByteSegment sink, int byteCount) {
    if (!sink.owner) {
      throw new IllegalArgumentException();
    } else {
      int limit = sink.limit;
      int pos;
      byte[] dst;
      if (sink.limit + byteCount > 8192) {
        if (sink.shared) {
          throw new IllegalArgumentException();
        }

        pos = sink.limit + byteCount - sink.pos;
        if (pos > 8192) {
          throw new IllegalArgumentException();
        }

        // move the sink's unread bytes to the start of its buffer to make room
        dst = sink.data;
        System.arraycopy(dst, sink.pos, dst, 0, limit - sink.pos);
        sink.limit -= sink.pos;
        sink.pos = 0;
      }

      System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
      sink.limit += byteCount;
      this.pos += byteCount;
    }
  }
}
