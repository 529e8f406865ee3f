package unnamed;

/**
 * Two values kept together, such as a ciphertext and its IV.
 */
public class ValuePair {

    public final Object first;
    public final Object second;

    /**
     * Either value may be null; nothing here checks them.
     */
    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
