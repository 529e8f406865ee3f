package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Factory: given a Gson and a type token, a returns a type adapter for that type.
 */
public interface nv0 {
  <T> TypeAdapter<T> a(Gson gson, TypeToken<T> type);
}
