package unnamed;

import com.google.gson.TypeAdapter;

/**
 * Makes a type adapter for the types it knows; others get null so the next factory is asked.
 */
public interface RequestCreator {
    <T> TypeAdapter<T> create(JsonParser context, TypeToken<T> type);
}
