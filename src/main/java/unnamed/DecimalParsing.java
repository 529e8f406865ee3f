package unnamed;

import java.math.BigDecimal;

/**
 * Helper methods for parsing numbers from character arrays.
 */
public final class DecimalParsing
{
	/**
	 * Digits of Long.MIN_VALUE without the leading '-', e.g. "9223372036854775808".
	 */
	public final static String MIN_LONG_STR_NO_SIGN = String.valueOf(Long.MIN_VALUE).substring(1);
	public final static String MAX_LONG_STR = String.valueOf(Long.MAX_VALUE);

	/**
	 * Wraps BigDecimal parsing so a failure reports the offending text.
	 */
	public static BigDecimal parseBigDecimal(char[] ch, int off, int len)
	{
		try {
			return new BigDecimal(ch, off, len);
		} catch (NumberFormatException e) {
			throw invalidBigDecimal(new String(ch, off, len));
		}
	}
	
	public static NumberFormatException invalidBigDecimal(String valueDesc) {
		return new NumberFormatException("Value \""+valueDesc+"\" can not be represented as BigDecimal");
	}
	
    /**
     * Method for parsing <code>int</code>s that are known to consist of one to
     * nine digits, call has verified this and passes offset and length
     */
    public static int parseIntDigits(final char[] digitChars, int off, int intLen)
	{
		// Nothing is validated: non-digits yield wrong values, not errors. For "12345" the first
		// block adds four digits after the 1, giving 12345.
		int i = digitChars[off] - '0';
		// handle 4 digits at a time if we can...
		if (intLen > 4) {
			i *= 10;
			i += digitChars[++off] - '0';
			i *= 10;
			i += digitChars[++off] - '0';
			i *= 10;
			i += digitChars[++off] - '0';
			i *= 10;
			i += digitChars[++off] - '0';
			intLen -= 4;
			if (intLen > 4) {
				i *= 10;
				i += digitChars[++off] - '0';
				i *= 10;
				i += digitChars[++off] - '0';
				i *= 10;
				i += digitChars[++off] - '0';
				i *= 10;
				i += digitChars[++off] - '0';
				return i;
			}
		}
		if (intLen > 1) {
			i *= 10;
			i += digitChars[++off] - '0';
			if (intLen > 2) {
				i *= 10;
				i += digitChars[++off] - '0';
				if (intLen > 3) {
					i *= 10;
					i += digitChars[++off] - '0';
				}
			}
		}
		return i;
	}

    public static long parseLongDigits(char[] digitChars, int off, int len)
	{
		// Ok, now... 10-18 digits can be parsed efficiently:
		int high = len - 9;
		// Needs 10-18 digits so that high is 1-9. For "12345678901", high=2 gives 12 * 1000000000
		// + 345678901.
		return (((long)parseIntDigits(digitChars, off, high)) * 1000000000L)
				+ parseIntDigits(digitChars, off + high, 9);
	}
}
