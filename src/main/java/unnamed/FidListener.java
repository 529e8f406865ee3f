package unnamed;

/**
 * Told the new installation id (FID) when it changes.
 */
public interface FidListener {
    /**
     * Receives only the new id. The old one is not passed.
     */
    void onFidChanged(String fid);
}
