package unnamed;

import com.google.gson.TypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the type adapter for a type by asking its factories in order; the first non-null answer
 * is used.
 */
public class JsonParser {
    public final List<RequestCreator> factories;

    public JsonParser(List<RequestCreator> factories) {
        // Copied so later changes to the caller's list do not change the lookup order.
        this.factories = new ArrayList<>(factories);
    }

    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        for (RequestCreator factory : factories) {
            TypeAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        // Reached only when every factory returns null, including when the list is empty.
        throw new IllegalArgumentException("JSON cannot handle " + type);
    }
}
