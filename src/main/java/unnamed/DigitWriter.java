/*
 * Writes the decimal ASCII form of int and long values straight into byte arrays, with no
 * intermediate String. Digits are emitted in groups of three, read from a table that is built
 * once. Each method writes from pos onward and returns the index just after its last byte, so
 * calls can be chained. The caller must make room: up to 11 bytes for an int and 20 for a long.
 */
package unnamed;

public final class DigitWriter {

    public static final String minIntString = String.valueOf(Integer.MIN_VALUE);
    public static final String minLongString = String.valueOf(Long.MIN_VALUE);
    /**
     * ASCII digits of every number 0..999, packed as hundreds << 16 | tens << 8 | ones.
     */
    public static final int[] digitTable = new int[1000];

    static {
        // k counts 0..999 in step with the three nested digits, so each entry holds the digits of
        // its own index; entry 45 holds '0', '4', '5'.
        for (int i = 0, k = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int l = 0; l < 10; l++, k++) {
                    digitTable[k] = (i + '0') << 16 | (j + '0') << 8 | (l + '0');
                }
            }
        }
    }

    /**
     * d must be in 0..999. Exactly three bytes are always written, with leading zeros kept, so 7
     * becomes "007".
     */
    public static int writeThreeDigits(int d, byte[] buf, int pos) {
        int digits = digitTable[d];
        buf[pos++] = (byte) (digits >> 16);
        buf[pos++] = (byte) (digits >> 8);
        buf[pos++] = (byte) digits;
        return pos;
    }

    /**
     * Leading zeros are dropped: 45 writes '4','5' and 0 writes a single '0'.
     */
    public static int writeOneToThreeDigits(int d, byte[] buf, int pos) {
        int digits = digitTable[d];
        if (d > 9) {
            if (d > 99) buf[pos++] = (byte) (digits >> 16); // else d within 10..99
            buf[pos++] = (byte) (digits >> 8);
        }
        buf[pos++] = (byte) digits;
        return pos;
    }

    /**
     * d must be in 0..999,999,999. Exactly nine bytes are always written with zero padding, so 5
     * becomes "000000005". This is why it can only serve as the lower part of a larger number.
     */
    public static int writeNineDigits(int d, byte[] buf, int pos) {
        int div = (d / 1000);
        int low = (d - (div * 1000));

        int top = (div / 1000);
        int high = (div - (top * 1000));

        int t = digitTable[top];
        buf[pos++] = (byte) (t >> 16);
        buf[pos++] = (byte) (t >> 8);
        buf[pos++] = (byte) t;

        t = digitTable[high];
        buf[pos++] = (byte) (t >> 16);
        buf[pos++] = (byte) (t >> 8);
        buf[pos++] = (byte) t;

        t = digitTable[low];
        buf[pos++] = (byte) (t >> 16);
        buf[pos++] = (byte) (t >> 8);
        buf[pos++] = (byte) t;
        return pos;
    }

    public static int writeInt(int int_value, byte[] buf, int pos) {
        if (int_value < 0) {
            if (int_value == Integer.MIN_VALUE) { // Integer.MIN_VALUE cannot be represented as a positive value
                int count = minIntString.length();
                for (int i = 0; i < count; i++) buf[pos++] = (byte) minIntString.charAt(i);
                return pos; // out
            }
            buf[pos++] = '-';
            int_value = -int_value;
        }

        // Example: 1,234,567 takes the millions branch. There div is 1234, low is 567, top is 1
        // and high is 234, which produces "1", "234", "567".
        if (int_value < 1000000) {
            if (int_value < 1000) { // below a thousand, special case for single digit
                if (int_value < 10) {
                    buf[pos++] = (byte) (int_value + '0');
                    return pos;
                } else {
                    return writeOneToThreeDigits(int_value, buf, pos);
                }
            } else { // thousands
                int div = int_value / 1000;
                pos = writeOneToThreeDigits(div, buf, pos);
                pos = writeThreeDigits(int_value - (div * 1000), buf, pos);
                return pos;
            }
        } else {
            if (int_value < 1000000000) { // millions
                int div = (int_value / 1000);
                int low = (int_value - (div * 1000));

                int top = (div / 1000);
                int high = (div - (top * 1000));

                pos = writeOneToThreeDigits(top, buf, pos);
                pos = writeThreeDigits(high, buf, pos);
                pos = writeThreeDigits(low, buf, pos);
                return pos;
            } else { // int_value >= 1000000000
                // An int of at least one billion can only start with 1 or 2, because the largest
                // int is 2,147,483,647. That value leaves low = 1,147,483,647, so a '2' is written
                // and then "147483647" is written as nine digits.
                int low = int_value - 1000000000;
                if (low >= 1000000000) {
                    low -= 1000000000;
                    buf[pos++] = '2';
                } else {
                    buf[pos++] = '1';
                }
                pos = writeNineDigits(low, buf, pos);
                return pos;
            }
        }
    }


    public static int writeLong(long long_value, byte[] buf, int pos) {
        long div;
        int low;
        if (long_value < 0) {
            // Negative values above Integer.MIN_VALUE are handed to writeInt. Integer.MIN_VALUE
            // itself falls through: '-' is written, the value is negated to 2,147,483,648, and it
            // is split below into "2" and "147483648".
            if (long_value > Integer.MIN_VALUE) return writeInt((int) long_value,buf,pos);
            if (long_value == Long.MIN_VALUE) { // Long.MIN_VALUE cannot be represented as a positive value
                int count = minLongString.length();
                for (int i = 0; i < count; i++) buf[pos++] = (byte) minLongString.charAt(i);
                return pos; // out
            }
            buf[pos++] = '-';
            long_value = -long_value;
        } else {
            if (long_value <= Integer.MAX_VALUE) return writeInt((int) long_value,buf,pos);
        }

        // Any value reaching this point exceeds the int range. It is split into a high part and
        // nine low digits; for example, 12,345,678,901 gives div 12 and low 345,678,901, written
        // as "12" then "345678901".
        div = long_value / 1000000000;
        low = (int) (long_value - (div * 1000000000));

        if (div < 1000000000) {
            int int_value = (int) div;
            if (int_value < 1000000) {
                if (int_value < 1000) {
                    pos = writeOneToThreeDigits(int_value, buf, pos);
                } else { // thousands
                    int high = int_value / 1000;
                    pos = writeOneToThreeDigits(high, buf, pos);
                    pos = writeThreeDigits(int_value - (high * 1000), buf, pos);
                }
            } else { // millions
                int mid = int_value / 1000;
                int top = mid / 1000;
                pos = writeOneToThreeDigits(top, buf, pos);
                pos = writeThreeDigits(mid - (top * 1000), buf, pos);
                pos = writeThreeDigits(int_value - (mid * 1000), buf, pos);
            }
        } else {
            // div reaches one billion only for values of 10^18 or more. For Long.MAX_VALUE, div2
            // is 9, the middle part is 223372036 and low is 854775807.
            long div2 = div / 1000000000;
            pos = writeOneToThreeDigits((int) (div2), buf, pos);
            pos = writeNineDigits((int) (div - (div2 * 1000000000)), buf, pos);
        }
        // the lowest nine digits always follow
        pos = writeNineDigits(low, buf, pos);
        return pos;
    }
}
