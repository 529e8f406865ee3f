/*
 * Wraps one frame's bytes and its stream as a Runnable, so run() delivers the frame on whichever
 * thread runs it.
 */
package unnamed;

/**
 * Hands one preview frame to its stream.
 */
public final class PreviewFrameTask implements Runnable {
    public final PreviewStream stream;
    public final byte[] data;

    public PreviewFrameTask(PreviewStream stream, byte[] data) {
        this.stream = stream;
        this.data = data;
    }

    @Override
    public void run() {
        stream.onFrame(data);
    }
}
