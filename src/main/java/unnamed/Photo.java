package unnamed;

/**
 * A taken picture: the JPEG bytes and how many degrees clockwise it must be turned to stand
 * upright.
 */
public final class Photo {
    public final byte[] encodedImage;
    public final int rotationDegrees;

    public Photo(byte[] encodedImage, int rotationDegrees) {
        this.encodedImage = encodedImage;
        // 90 means the image must be turned a quarter turn clockwise.
        this.rotationDegrees = rotationDegrees;
    }
}
