/*
 * Holds the bookkeeping for one chain of constraint widgets along one orientation: head and tail,
 * first and last members overall and by visibility, edge-connection flags, member counts, the
 * widget list and total weight. The constructor sets only the starting widget, the orientation and
 * the packed flag. Every other field keeps its Java default (null, 0, false, or 0.0F for weight).
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintChain {
    public int firstIndex;
    public int lastIndex;
    public float weight = 0.0F;
    public ConstraintWidget tailWidget;
    public ConstraintWidget headWidget;

    public ConstraintWidget firstVisibleWidget;
    public ConstraintWidget lastVisibleWidget;
    /** The first and last members that are not gone. */
    public ConstraintWidget firstShownWidget;
    public ConstraintWidget lastShownWidget;
    /** All members, gone ones included. */
    public int widgetCount;

    public boolean hasLeft;
    public boolean hasRight;
    public boolean hasTop;
    public boolean hasBottom;

    public ConstraintWidget firstWidget;
    public ConstraintWidget lastWidget;

    public ArrayList<ConstraintWidget> widgets;
    public int count;
    public int visibleCount;
    public ConstraintWidget widget;
    /**
     * Holds the constructor's orientation argument, not a place within the chain.
     */
    public int position;
    public int nonGoneCount;
    public boolean packed = false;

    public ConstraintChain(ConstraintWidget itemWidget, int orientation, boolean pack) {
        this.widget = itemWidget;
        this.position = orientation;
        this.packed = pack;
    }
}
