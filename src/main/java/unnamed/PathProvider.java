package unnamed;

import android.graphics.Path;

/**
 * A content that contributes a path.
 */
public interface PathProvider extends ContentItem {
    /**
     * The same contract as PathContent, for ContentItem types.
     */
    Path getPath();
}
