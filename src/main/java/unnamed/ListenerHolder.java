/*
 * Groups a set of ValueListener callbacks, a map from names to MeanCalculator instances, and an
 * enabled switch that starts false.
 */
package unnamed;

import androidx.collection.ArraySet;

import com.airbnb.lottie.utils.MeanCalculator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ListenerHolder {
    public final Set<ValueListener> listeners = new ArraySet<>(0);
    public final Map<String, MeanCalculator> itemsByName = new HashMap();
    public boolean enabled = false;

    public interface ValueListener {
        void onValueChanged(float value);
    }
}
