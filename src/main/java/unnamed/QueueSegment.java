/*
 * One segment of a lock-free queue. Producers reserve a slot by compare-and-set on the packed
 * state and then write the element; consumers advance the head the same way and then clear the
 * slot. Once payload() freezes a segment, addLast and data refuse it and work continues on the
 * larger copy linked through _next, where Placeholder objects stand for slots reserved but not yet
 * written. In singleMode a consumer does not wait for an unwritten slot and a producer does not
 * check its slot for a leftover element.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.Symbol;

/**
 * Fixed-capacity ring segment of a lock-free queue. The state packs the head index (bits 0-29),
 * the tail index (bits 30-59), a frozen flag (bit 60) and a closed flag (bit 61). A frozen
 * segment is copied into a segment of twice the capacity.
 */
public final class QueueSegment<E> {
    /**
     * Returned by data() once the segment is frozen, which keeps it apart from null, the answer
     * for "nothing available".
     */
    public static final Symbol frozenMarker = new Symbol("REMOVE_FROZEN");
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(QueueSegment.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(QueueSegment.class, "_state");

    public final int capacity;
    public final boolean singleMode;
    public final int mask;
    /**
     * After construction it changes only through payload()'s null-to-copy CAS.
     */
    public volatile Object _next;
    public volatile long _state;

    public AtomicReferenceArray<Object> array;

    public QueueSegment(int capacity, boolean singleMode) {
        this.capacity = capacity;
        this.singleMode = singleMode;
        this.mask = capacity - 1;
        this._next = null;
        this._state = 0L;
        this.array = new AtomicReferenceArray<Object>(capacity);

        // mask must fit into the 30-bit index fields
        if (!(mask <= 1073741823)) throw new IllegalStateException("Check failed.".toString());

        // capacity must be a power of two
        if (!((capacity & mask) == 0)) throw new IllegalStateException("Check failed.".toString());
    }

    /**
     * Returns 0 when added, 1 when the segment is frozen or full, 2 when it is closed.
     */
    public final int addLast(E element) {
        while (true) {
            long state = _state;

            // When both flags are considered, closed reports 2 and frozen alone reports 1.
            if ((state & 0x3000000000000000L) != 0L) {
                return (state & 0x2000000000000000L) != 0L ? 2 : 1;
            }

            int __head = (int) (state & 0x3fffffffL);
            int __tail = (int) ((state & 0xfffffffc0000000L) >> 30);
            int mask = this.mask;

            // The segment counts as full two slots early. With capacity 8, head 0 and tail 6, (6 +
            // 2) & 7 = 0 equals the head, so at most 6 elements are held.
            if (((__tail + 2) & mask) == (__head & mask)) {
                return 1;
            }

            if (!singleMode && array.get(__tail & mask) != null) {
                int capacity = this.capacity;
                // a slow consumer still holds the slot: spin on large half-empty segments
                if (capacity >= 1024 && ((__tail - __head) & 0x3fffffff) <= (capacity >> 1)) {
                    continue;
                }
                return 1;
            }

            int tail = (__tail + 1) & 0x3fffffff;
            // Keeps the head and flag bits, drops the old tail and inserts the new one; the 30-bit
            // tail wraps from 0x3fffffff to 0.
            long new_ = (state & 0xf00000003fffffffL) | ((long) tail << 30);

            if (stateUpdater.compareAndSet(this, state, new_)) {
                // The slot is written only after the reservation is published, so a consumer can
                // find it still null in between.
                array.set(__tail & mask, element);

                // the segment may have been copied meanwhile; fill the placeholder in the copies
                QueueSegment<E> curr = this;
                // A freeze before this write may have left a Placeholder for this index in a copy.
                // The loop follows each frozen link and replaces the placeholder, and it stops at
                // the first copy whose slot holds anything else.
                while ((curr._state & 0x1000000000000000L) != 0L) {
                    curr = curr.payload();
                    Object value = curr.array.get(curr.mask & __tail);

                    if (value instanceof Placeholder && ((Placeholder) value).index == __tail) {
                        curr.array.set(curr.mask & __tail, element);
                    } else curr = null;

                    if (curr == null) break;
                }

                return 0;
            }
        }
    }

    /**
     * Sets the closed bit unless the segment is frozen. It returns true when the segment is
     * closed, by this call or earlier, and false when a freeze came first.
     */
    public final boolean createdAt() {
        long state;

        do {
            state = _state;
            if ((state & 0x2000000000000000L) != 0L) return true;
            if ((state & 0x1000000000000000L) != 0L) return false;
        } while (!stateUpdater.compareAndSet(this, state, state | 0x2000000000000000L));

        return true;
    }

    /**
     * True when head equals tail; a reserved but unwritten slot already makes it false.
     */
    public final boolean updatedAt() {
        long state = _state;

        return ((int) (state & 0x3fffffffL) == (int) ((state & 0xfffffffc0000000L) >> 30));
    }

    /*
    Freezes this segment and returns its copy with twice the capacity
     */
    public final QueueSegment<E> payload() {
        long state;

        // Sets the frozen bit first, after which addLast and data refuse this segment; the state
        // captured here is the one that gets copied.
        while (true) {
            state = _state;
            boolean isFrozen = (state & 0x1000000000000000L) != 0L;

            if (isFrozen) break;

            long frozenState = state | 0x1000000000000000L;

            if (stateUpdater.compareAndSet(this, state, frozenState)) {
                state = frozenState;
                break;
            }
        }

        // Several threads may each build a copy, but only the first CAS on _next succeeds. Every
        // caller loops and returns that winning copy.
        while (true) {
            QueueSegment<E> next = (QueueSegment<E>) _next;
            if (next != null) return next;

            QueueSegment<E> copy = new QueueSegment<E>(capacity * 2, singleMode);

            int head = (int) (state & 0x3fffffffL);
            int tail = (int) ((state & 0xfffffffc0000000L) >> 30);

            // Copies the live range with raw indices, so positions stay consistent under the
            // larger mask. With capacity 8, head 6 and tail 10, the four entries land at slots 6
            // to 9 of a 16-slot copy.
            while ((head & mask) != (tail & mask)) {
                Object value = array.get(head & mask);

                // A null slot was reserved by a producer that has not written yet. The Placeholder
                // records its index so that producer can fill the copy later.
                if (value == null) {
                    value = new Placeholder(head);
                }

                copy.array.set(head & copy.mask, value);

                head++;
            }

            // The copy keeps the same head, tail and closed bit, without the frozen bit.
            copy._state = state & ~0x1000000000000000L;

            nextUpdater.compareAndSet(this, null, copy);
        }
    }

    public final Object data() {
        long newHead;
        Object value;

        while (true) {
            long state = _state;

            if ((state & 0x1000000000000000L) != 0L) return frozenMarker;

            int __head = (int) (state & 0x3fffffffL);
            int mask = this.mask;
            int index = mask & __head;

            if (((int) ((state & 0xfffffffc0000000L) >> 30) & mask) == index) {
                return null;
            }

            value = array.get(index);

            // Null means the slot is reserved but not yet written: a single consumer returns null,
            // while others retry.
            if (value == null) {
                if (singleMode) return null;

                continue;
            }

            // A Placeholder marks an element not yet written into this copy, so nothing is
            // returned yet.
            if (value instanceof Placeholder) {
                return null;
            }

            newHead = (long) ((__head + 1) & 0x3fffffff);

            // The head advances before the slot is cleared; addLast's occupied-slot check waits
            // for that clearing.
            if (stateUpdater.compareAndSet(this, state, (state & ~0x3fffffffL) | newHead)) {
                array.set(this.mask & __head, null);

                return value;
            }

            // a single consumer only loses the race to a freeze
            if (singleMode) break;
        }

        // Reached only in singleMode after a lost CAS. The head advance is retried on this segment
        // or, if it is frozen, on the first copy that is not, and the value read earlier is
        // returned.
        QueueSegment<E> curr = this;

        while (true) {
            long n = curr._state;

            int head = (int) (n & 0x3fffffffL);
            boolean isFrozen = (n & 0x1000000000000000L) != 0L;

            if (isFrozen) {
                curr = curr.payload();
            } else {
                if (!stateUpdater.compareAndSet(curr, n, (n & ~0x3fffffffL) | newHead)) continue;

                curr.array.set(curr.mask & head, null);

                curr = null;
            }
            if (curr == null) {
                return value;
            }
        }
    }

    public static final class Placeholder {
        public final int index;

        public Placeholder(int index) {
            this.index = index;
        }
    }
}
