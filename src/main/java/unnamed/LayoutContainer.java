package unnamed;

/**
 * The widget that holds the others, with the chains found among its children.
 */
public class LayoutContainer extends ConstraintWidget {
    public int horizontalChainCount;
    /**
     * Room for four chains each at first; the counts track filled entries.
     */
    public ConstraintChain[] horizontalChains = new ConstraintChain[4];
    public int verticalChainCount;
    public ConstraintChain[] verticalChains = new ConstraintChain[4];
}
