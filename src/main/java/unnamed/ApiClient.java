package unnamed;

import java.util.Arrays;

/**
 * The certificate a Google Play services package is signed with, as its encoded bytes; two are the
 * same certificate when their bytes are.
 */
public class ApiClient {
    /**
     * The array is kept as given, so changing it later changes equals and hashCode.
     */
    public final byte[] bytes;

    public ApiClient(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        // Compares contents rather than identity, so equal certificates match in sets and maps.
        return other instanceof ApiClient && Arrays.equals(bytes, ((ApiClient) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
