package unnamed;

/**
 * One side of a widget (left, right, top or bottom), which may be connected to an anchor of
 * another widget with a margin between them.
 */
public class ConstraintAnchor {
    public final ConstraintWidget owner;
    public ConstraintAnchor target;
    public int margin;
    /** The margin used instead when the target's widget is gone; -1 for none. */
    public int goneMargin = -1;
    /** The position of this side, as the linear system solves it. */
    public final SolverVariable variable = new SolverVariable(1);

    public ConstraintAnchor(ConstraintWidget owner) {
        this.owner = owner;
    }

    /** The margin to keep to the target: none while the owner is gone (visibility 8). */
    public int getMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        // Needs a gone margin of 0 or more, a target, and a gone target owner; otherwise the plain
        // margin applies.
        if (goneMargin > -1 && target != null && target.owner.visibility == 8) {
            return goneMargin;
        }
        return margin;
    }
}
