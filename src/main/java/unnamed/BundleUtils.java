package unnamed;

import android.os.Bundle;

public class BundleUtils {

    // Shared lock object
    public static final Object LOCK = new Object();

    public static Bundle[] toBundleArray(BundleableItem[] arr) {
        // A null input gives null.
        if (arr == null) return null;
        Bundle[] bArr = new Bundle[arr.length];
        if (arr.length > 0) {
            // a non-empty array always ends in a NullPointerException
            BundleableItem first = arr[0];
            new Bundle();
            throw null;
        }
        // An empty input gives a zero-length array.
        return bArr;
    }

}
