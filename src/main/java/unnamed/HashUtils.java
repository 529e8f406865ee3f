/*
 * Static helpers that convert strings to and from bytes at one char per byte, hash strings and
 * certificates, format digests as hex, and pull the organization and common name out of a
 * distinguished name. certificateDigest formats its result with toHexString.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

public class HashUtils {

    /**
     * ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so bytesToString followed
     * by stringToBytes returns the original bytes.
     */
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, ISO_8859_1);
    }

    public static byte[] stringToBytes(String string) {
        return string.getBytes(ISO_8859_1);
    }

    public static String sha256Base64(String name) {
        if (name != null) {
            byte[] hash = null;
            // getBytes() here uses the platform default charset rather than ISO_8859_1, so for
            // non-ASCII input the hash depends on that encoding.
            byte[] data = name.getBytes();
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(data, 0, data.length);
                hash = md.digest();
            } catch (NoSuchAlgorithmException e) {
            }

            return Base64.encodeToString(hash, Base64.NO_WRAP);
        }
        return "";
    }

    public static String certificateDigest(X509Certificate certificate, String algorithm) {
        String result = "";
        if(certificate != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(certificate.getEncoded());
                result = toHexString(digest.digest());
            } catch (Exception e) {
            }
        }
        // Returns an empty string for a null certificate or when the digest or encoding throws.
        return result;
    }

    public static String toHexString(byte[] bytes) {
        String result = "";
        int counter = 0;
        for(int i=0;i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and dropping the first leaves a zero-padded
            // pair: 0x0A becomes 0x10A, then "10a", then "0a".
            result += Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 );
            counter +=2;
            // A space follows every second byte except the last, so bytes AB CD EF give "ABCD EF".
            if(i < bytes.length - 1 && counter % 4 == 0) {
                result += " ";
            }
        }

        return result.toUpperCase();
    }

    public static String extractOrganization(String dn) {
        if (dn != null && dn.length() > 0) {
            // Quotes are stripped first so that a quoted value yields its bare text.
            dn = dn.replace("\"", "");

            // The text after the first "O=" and before ", CN=" becomes the organization and
            // everything after "CN=" becomes the name, so "O=Org, CN=Unit" gives "Org (Unit)"; if
            // ", CN=" is absent, substring throws StringIndexOutOfBoundsException.
            String subline = dn.substring(dn.indexOf("O=") + 2);
            String org = subline.substring(0, subline.indexOf(", CN="));
            subline = subline.substring(subline.indexOf("CN=") + 3);
            String name = subline;
            dn = org + " (" + name + ")";
        }
        return dn;
    }
}
