package unnamed;

/**
 * Told by the SafetyNet service when its check fails, with the string resource of the message.
 */
public interface SafetynetErrorCallback {
    /**
     * e is a string resource id, ready for getString.
     */
    void onError(int e);
}
