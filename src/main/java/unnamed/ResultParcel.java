package unnamed;

/**
 * A result read back from a parcel: whether it succeeded, a message and a status code.
 */
public final class ResultParcel {
    public final boolean success;
    public final String message;
    public final int code;

    /**
     * The fields are final, so a result does not change after it is read.
     */
    public ResultParcel(boolean success, String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }
}
