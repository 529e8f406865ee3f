package unnamed;

/**
 * A view as the constraint solver sees it: four anchors, its size and, per orientation (0
 * horizontal, 1 vertical), how its size is set and how it sits in a chain.
 */
public class ConstraintWidget {
    /** Anchors by index: 0 left, 1 right, 2 top, 3 bottom. */
    public final ConstraintAnchor[] anchors = {
            new ConstraintAnchor(this), new ConstraintAnchor(this), new ConstraintAnchor(this), new ConstraintAnchor(this)
    };
    /**
     * Indexed by orientation like dimensionBehaviours: the widgets after and before this one in
     * its chain.
     */
    public final ConstraintWidget[] nextChainWidgets = new ConstraintWidget[2];
    public final ConstraintWidget[] prevChainWidgets = new ConstraintWidget[2];
    /** 0 visible, 4 invisible, 8 gone. */
    public int visibility;
    public int width;
    public int height;
    /** Per orientation: 1 fixed, 2 wrap content, 3 match constraint, 4 match parent. */
    public final int[] dimensionBehaviours = {1, 1};
    /** How a match-constraint size is found: 0 spread, 1 wrap, 2 percent, 3 ratio. */
    public final int[] matchConstraintDefaults = new int[2];
    /** Chain weights; negative means none was set. */
    public final float[] weights = {-1.0F, -1.0F};
    /** Chain styles, read from a chain's head: 0 spread, 1 spread inside, 2 packed. */
    public int horizontalChainStyle;
    public int verticalChainStyle;
    /**
     * 0.5 centres the widget between its constraints; 0 and 1 push it to either end.
     */
    public float horizontalBiasPercent = 0.5F;
    public float verticalBiasPercent = 0.5F;
    /** Whether a barrier holds this widget, per orientation. */
    public final boolean[] inBarrier = new boolean[2];

    public int getDimensionBehaviour(int orientation) {
        return dimensionBehaviours[orientation];
    }

    /** The width; a gone widget has none. */
    public int getWidth() {
        // A gone widget reports 0 but width keeps its value for when it shows again.
        return visibility == 8 ? 0 : width;
    }

    /** The height; a gone widget has none. */
    public int getHeight() {
        return visibility == 8 ? 0 : height;
    }
}
