package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims the paths it acts on to the part from start to end (fractions 0 to 1 of the path length),
 * shifted by offset (also a fraction of the length). type 1 trims each shape on its own.
 * Listeners are told when the trim changes.
 */
public final class TrimPath implements ContentItem {
    public final int type;
    public final List<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
    public float start;
    public float end;
    public float offset;

    public TrimPath(int type, float start, float end, float offset) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /** Sets new trim values and tells the listeners. */
    public void update(float start, float end, float offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        // An indexed loop reads size() on each pass, so a listener added during the loop is told
        // too, without a ConcurrentModificationException.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
        // A trim path does not depend on other contents.
    }
}
