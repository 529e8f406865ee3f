/*
 * Pair of strings that is built either directly or by parsing a JSON object with Gson.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * Key value pair.
 */
public class KeyValue {
  public String key;
  public String value;

  public KeyValue(String json) {
    this.key = null;
    this.value = null;
    // Gson fills a temporary instance, and its two fields are copied over; a field missing from
    // the JSON stays null.
    KeyValue kv = (KeyValue) new Gson().fromJson(json, KeyValue.class);
    this.key = kv.key;
    this.value = kv.value;
  }

  public KeyValue(String key1, String value1) {
    this.key = null;
    this.value = null;
    this.key = key1;
    this.value = value1;
  }
}
