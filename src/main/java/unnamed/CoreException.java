package unnamed;

/**
 * A core call answered with a non-zero result code.
 */
public class CoreException extends Exception {
    public final int code;

    public CoreException(int code) {
        // The code appears in the message and stays readable in the code field.
        super("core call failed with result " + code);
        this.code = code;
    }
}
