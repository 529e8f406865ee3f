package unnamed;

/**
 * A width and height in pixels; sizes are compared by area and matched by aspect ratio.
 */
public interface SizeSpec {

    /**
     * Width times height; 1920 by 1080 gives 2073600.
     */
    int getArea();

    float getAspectRatio();
}
