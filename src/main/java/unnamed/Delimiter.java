/*
 * Wraps one separator string whose toString returns it unchanged, with no added quotes or class
 * name.
 */
package unnamed;

import java.io.Serializable;

/**
 * The text that separates values.
 */
public final class Delimiter implements Serializable {
    /**
     * Fixed so saved instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public final String value;

    public Delimiter(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
