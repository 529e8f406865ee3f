package unnamed;

/**
 * One thread's reusable byte and char buffers, which readers and writers borrow instead of
 * allocating new ones for each document. A slot is empty while its buffer is lent out.
 */
public class RecyclerBuffer {
    /**
     * Four slots of each kind, and every slot starts null until a buffer is put in it.
     */
    public final byte[][] byteBuffers = new byte[4][];
    public final char[][] charBuffers = new char[4][];
}
