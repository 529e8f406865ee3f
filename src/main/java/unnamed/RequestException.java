package unnamed;

/**
 * Why a request to Google Play services failed; code 4 means the reply was not understood or not
 * supported.
 */
public final class RequestException extends Exception {
    public final int code;

    /**
     * code is stored as given, and no range is checked.
     */
    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
