/*
 * A FIFO queue built for one producing thread and one consuming thread: offer and poll each change
 * only their own plain fields. It grows without bound by chaining same-sized array chunks. When
 * the producer's chunk fills, offer allocates a new chunk and links it through the old chunk's
 * extra last slot. It also leaves JUMP_MARKER where the element would have gone, and poll follows
 * that marker into the new chunk. The two sides share only the slots and the two AtomicLong
 * counters, published with lazySet, and a slot counts as free when it holds null.
 */
package util.queue;

import queue.PlainQueue;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscChunkedQueue implements PlainQueue {
    /**
     * Caps how far ahead the producer probes for free slots.
     */
    public static final int MAX_LOOKAHEAD_STEP;
    // Left in a slot whose element was written to the next buffer instead.
    public static final Object JUMP_MARKER;
    /**
     * Number of elements ever offered; only the producer side advances it.
     */
    public final AtomicLong producerIndex = new AtomicLong();
    /**
     * Number of elements ever polled; isEmpty compares it with producerIndex.
     */
    public final AtomicLong consumerIndex = new AtomicLong();

    /**
     * The chunk the producer writes into; it is replaced when the current one fills.
     */
    public AtomicReferenceArray producerBuffer;
    public final int producerMask;
    /**
     * How many positions ahead of the current index offer checks for a free slot.
     */
    public int producerLookAhead;

    /**
     * The chunk the consumer reads from; it can trail producerBuffer across several linked chunks.
     */
    public AtomicReferenceArray consumerBuffer;
    public final int consumerMask;
    /**
     * Producer indices below this value are known to be free and skip any occupancy check.
     */
    public long producerLookAheadLimit;

    public SpscChunkedQueue(int requestedChunkSize) {
        int capacity = Math.max(8, requestedChunkSize);
        // Rounds up to a power of two, and the array gets one extra slot for the link. A request
        // of 10 gives 16 usable slots, an array of 17, mask 15, lookahead 4 and limit 14.
        int mask = 1 << (32 - Integer.numberOfLeadingZeros(capacity - 1));
        AtomicReferenceArray buffer = this.producerBuffer = new AtomicReferenceArray(mask + 1);
        this.producerMask = mask - 1;
        this.producerLookAhead = Math.min(mask / 4, MAX_LOOKAHEAD_STEP);
        this.consumerBuffer = buffer;
        this.consumerMask = this.producerMask;
        this.producerLookAheadLimit = consumerMask - 1;
        setProducerIndex(0L);
    }

    @Override
    public final boolean offer(Object element) {
        Objects.requireNonNull(element, "Null is not a valid element");
        AtomicReferenceArray buffer = this.producerBuffer;
        long index = this.producerIndex.get();
        int offset = (int) index & this.producerMask;

        // Past the known-free limit, probe the slot lookahead positions ahead. With mask 15,
        // lookahead 4 and index 14, that is slot 2; if the consumer has cleared it, the limit
        // becomes 17.
        if (index >= this.producerLookAheadLimit) {
            long lookaheadIndex = this.producerLookAhead + index;
            if (buffer.get((int) lookaheadIndex & this.producerMask) == null) {
                this.producerLookAheadLimit = lookaheadIndex - 1;
            } else {
                long nextIndex = index + 1;
                // The probed slot is taken and so is the very next one, so this chunk has no room
                // left after the current slot.
                if (buffer.get((int) nextIndex & this.producerMask) != null) {
                    // Buffer is full: chain a new one through the last slot.
                    int newCapacity = buffer.length();
                    AtomicReferenceArray nextBuffer = new AtomicReferenceArray(newCapacity);
                    this.producerBuffer = nextBuffer;

                    // The new chunk is empty, so almost a full chunk of indices can be written
                    // before the next probe.
                    long newLimit = index + this.producerMask - 1;
                    this.producerLookAheadLimit = newLimit;

                    // The element and the link are stored before the marker, so a consumer that
                    // sees the marker finds both.
                    nextBuffer.lazySet(offset, element);

                    buffer.lazySet(buffer.length() - 1, nextBuffer);

                    buffer.lazySet(offset, JUMP_MARKER);

                    setProducerIndex(nextIndex);

                    return true;
                }
            }
        }

        // The slot at offset is known to be free here.
        writeAndAdvance(buffer, element, index, offset);
        return true;
    }

    @Override
    public final Object poll() {
        AtomicReferenceArray buffer = this.consumerBuffer;
        long index = this.consumerIndex.get();
        int offset = (int) index & this.consumerMask;
        Object value = buffer.get(offset);

        // A null slot means the queue is empty; the marker means the element moved to the next
        // chunk at the same offset.
        boolean foundJump = value == JUMP_MARKER;
        if (value == null || foundJump) {
            if (foundJump) {
                // The link sits in the extra slot just past the last masked offset.
                int nextOffset = this.consumerMask + 1;
                AtomicReferenceArray nextBuffer = (AtomicReferenceArray) buffer.get(nextOffset);

                // Clearing the link drops the old chunk's reference to the new one.
                buffer.lazySet(nextOffset, null);

                this.consumerBuffer = nextBuffer;

                value = nextBuffer.get(offset);

                // The index advances only when an element was found, so a null here leaves the
                // same index for the next poll.
                if (value != null) {
                    nextBuffer.lazySet(offset, null);
                    this.consumerIndex.lazySet(index + 1);
                }
            } else {
                value = null;
            }
        } else {
            // Nulling the slot is what frees it for the producer's occupancy checks.
            buffer.lazySet(offset, null);
            this.consumerIndex.lazySet(index + 1);
        }

        return value;
    }

    @Override
    public final boolean isEmpty() {
        // Equal counters mean every offered element has been polled; the answer can be stale while
        // the other thread is in the middle of a call.
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    /**
     * lazySet publishes the index after the earlier slot writes, without a full fence.
     */
    public final void setProducerIndex(long newIndex) {
        this.producerIndex.lazySet(newIndex);
    }

    public final void writeAndAdvance(AtomicReferenceArray buffer, Object element, long index, int offset) {
        // The element is stored before the index moves past it.
        buffer.lazySet(offset, element);
        setProducerIndex(index + 1);
    }

    @Override
    public final void clear() {
        for (; ; ) {
            // Drains until poll finds nothing and the counters agree, discarding every element.
            if (poll() == null && isEmpty()) {
                break;
            }
        }
    }

    static {
        // Falls back to 4096 when the property is unset or is not an integer.
        MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
        // A fresh object that poll recognises by identity.
        JUMP_MARKER = new Object();
    }
}
