package unnamed;

/**
 * One thread's reusable buffers for quoting and encoding text: the characters of an escaped
 * string and the bytes of its encoded form.
 */
public class CharRecyclerBuffer {
    /**
     * Both fields belong to one thread; other threads must not touch them.
     */
    public char[] quoteBuffer;
    public byte[] encodeBuffer;
}
