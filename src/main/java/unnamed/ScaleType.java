package unnamed;

/**
 * How a preview fills its view: CenterCrop fills the view and cuts off what overflows,
 * CenterInside shows the whole frame and leaves bars.
 */
public enum ScaleType {
    /**
     * Declaration order sets ordinal: CenterCrop is 0 and CenterInside is 1.
     */
    CenterCrop,
    CenterInside
}
