package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ListenerHolder {
    /**
     * Held as a Set, so adding the same listener twice keeps one entry.
     */
    public final Set<ValueListener> listeners = new CompactSet<>(0);
    public final Map<String, TrackedValue> itemsByName = new HashMap();
    public boolean enabled = false;

    public interface ValueListener {
        void onValueChanged(float value);
    }
}
