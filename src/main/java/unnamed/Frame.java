package unnamed;

/**
 * One preview frame handed to a configuration's frame processor: the preview size, the frame's
 * bytes in the camera's preview format (NV21) and how far it is rotated from upright, in degrees.
 */
public final class Frame {
    public final Resolution size;
    /**
     * The array is stored, not copied, so later changes by the caller show through.
     */
    public final byte[] image;
    public final int rotation;

    public Frame(Resolution size, byte[] image, int rotation) {
        this.size = size;
        this.image = image;
        this.rotation = rotation;
    }
}
