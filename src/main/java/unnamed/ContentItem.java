package unnamed;

import java.util.List;

/**
 * One content of a shape group; it is shown the contents drawn before and after it, so it can
 * pick up those that act on it.
 */
public interface ContentItem {
    /**
     * Called with the group's contents split around this item.
     */
    void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter);
}
