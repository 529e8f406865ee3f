package unnamed;

/**
 * Takes the camera's preview frames, one at a time, off the camera thread.
 */
public interface PreviewStream {
    /**
     * Each call gets the bytes of exactly one preview frame.
     */
    void onFrame(byte[] data);
}
