/*
 * Static helpers for arrays: binary search over the first size elements of a sorted int or long
 * array, an equality test that accepts nulls, and size rounding that picks an element count whose
 * byte size plus 12 is a power of two. Both searches return the index on a hit and the bitwise
 * complement of the insertion point on a miss.
 */
package unnamed;

public class ArrayUtils {
  public static final int[] EMPTY_INTS = new int[0];

  public static final long[] EMPTY_LONGS = new long[0];

  public static final Object[] EMPTY_OBJECTS = new Object[0];

  public static int binarySearchInts(int[] array, int size, int value) {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      // Operator precedence makes this (lo + hi) >>> 1, and the unsigned shift keeps the midpoint
      // right even when the sum overflows int.
      int mid = lo + hi >>> 1;
      int midVal = array[mid];

      if (midVal < value) {
        lo = mid + 1;
      } else if (midVal > value) {
        hi = mid - 1;
      } else {
        return mid; // value found
      }
    }
    // Example: searching 5 in {2,4,6} ends with lo = 2 and returns ~2 = -3, and a caller gets the
    // insertion point back with ~result.
    return ~lo; // value not present
  }

  public static int binarySearchLongs(long[] array, int size, long value) {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      final int mid = lo + hi >>> 1;
      final long midValue = array[mid];

      if (midValue < value) {
        lo = mid + 1;
      } else if (midValue > value) {
        hi = mid - 1;
      } else {
        return mid;  // value found
      }
    }
    return ~lo;  // value not present
  }

  public static boolean objectEquals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  public static int idealIntArraySize(int need) {
    return idealByteArraySize(need * 4) / 4;
  }

  public static int idealLongArraySize(int need) {
    return idealByteArraySize(need * 8) / 8;
  }

  public static int idealByteArraySize(int need) {
    for (int i = 4; i < 32; i++) {
      // The result is the smallest 2^i - 12 (i from 4 to 31) that holds need, so need 40 gives 52
      // (64 - 12) and idealIntArraySize(10) gives 52 / 4 = 13. Any larger need is returned
      // unchanged.
      if (need <= (1 << i) - 12) {
        return (1 << i) - 12;
      }
    }
    return need;
  }
}
