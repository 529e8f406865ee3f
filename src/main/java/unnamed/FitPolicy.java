package unnamed;

/**
 * How a document page is scaled to the view. The order matters: PageSizeCalculator switches on
 * the ordinal (0 width, 1 height, 2 both).
 */
public enum FitPolicy {
    /** The page width fills the view width. */
    WIDTH,
    /** The page height fills the view height. */
    HEIGHT,
    /** The whole page fits inside the view. */
    BOTH
}
