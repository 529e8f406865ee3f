package unnamed;

/**
 * Factory: given a vv and a wv0 type, a returns an mv0 for that type.
 */
public interface nv0 {
  <T> mv0<T> a(vv gson, wv0<T> type);
}
