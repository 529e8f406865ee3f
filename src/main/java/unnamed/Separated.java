/*
 * Serializable renderable that holds a callback, delimiter, payload, label and enabled flag.
 * SPACE_DELIMITER is one shared delimiter built from a single space.
 */
package unnamed;

import java.io.Serializable;

public class Separated implements Renderable, Serializable {
    public static final Delimiter SPACE_DELIMITER = new Delimiter(" ");
    private static final long serialVersionUID = 1L;

    public Callback callback;
    public Delimiter delimiter;
    public Payload value;
    public String label;

    /**
     * Because the field is transient, it reads 0 after deserialization.
     */
    public transient int cachedIndex;

    public boolean enabled;

    public interface Callback {
        boolean isReady();

        void onAction(Token token, int index);
    }

    public void apply(Token token, int index) {
        throw null;
    }
}
