package unnamed;

import java.util.Arrays;

/**
 * Helper class used for character type lookups for decoding UTF-8
 * encoded JSON content.
 */
public final class JsonCharTypes
{
	/**
	 * Index i gives the upper-case hex digit for value i; HB holds the same digits as bytes.
	 */
	public final static char[] HC = "0123456789ABCDEF".toCharArray();
	public final static byte[] HB;
	static {
		int len = HC.length;
		HB = new byte[len];
		for (int i = 0; i < len; ++i) {
			HB[i] = (byte) HC[i];
		}
	}

	/**
	 * Lookup table used for determining which input characters
	 * need special handling when contained in text segment.
	 */
	public final static int[] ESCAPES_ASCII = new int[256];
	static {
		int[] table = ESCAPES_ASCII;

		// control chars need generic escape sequence
		for (int i = 0; i < 32; ++i) {
			table[i] = -1;
		}

		// note: slash (aka solidus)  *IS NOT* escaped
		table['"'] = 1;
		table['\\'] = 1;
	}

	/**
	 * 256-entry table: the ASCII part is the same as in {@link #ESCAPES_ASCII};
	 * for high bytes it holds the decoded byte length of UTF-8 encoded
	 * codepoints, and -1 for bytes that cannot start one.
	 */
	public final static int[] UTF8_LENGTHS = new int[256];
	static {
		int[] table = UTF8_LENGTHS;
		System.arraycopy(ESCAPES_ASCII, 0, table, 0, ESCAPES_ASCII.length);

		// Then UTF-8 (valid) byte combinations
		for (int i = 128; i < 256; ++i) {
			int code;
			if ((i & 0xE0) == 0xC0) { // 2-byte UTF
				code = 2;
			} else if ((i & 0xF0) == 0xE0) { // 3-byte UTF
				code = 3;
			} else if ((i & 0xF8) == 0xF0) { // 4-byte UTF
				code = 4;
			} else {
				code = -1;
			}
			table[i] = code;
		}
	}

	/**
	 * To support non-default (and -standard) unquoted field names mode,
	 * need to have alternate checking.
	 * Basically this is list of 8-bit characters that are legal
	 * as part of Java identifier
	 */
	public final static int[] NAME_CHARS = new int[256];
	static {
		Arrays.fill(NAME_CHARS, -1);
		// Java identifier parts include some control characters, so starting at 33 keeps
		// everything up to space at -1. A value of 0 means allowed.
		for (int i = 33; i < 256; ++i) {
			if (Character.isJavaIdentifierPart((char) i)) {
				NAME_CHARS[i] = 0;
			}
		}
		// '@', '#', '*', '-' and '+' are ok, too
		NAME_CHARS['@'] = 0;
		NAME_CHARS['#'] = 0;
		NAME_CHARS['*'] = 0;
		NAME_CHARS['-'] = 0;
		NAME_CHARS['+'] = 0;
	}

	public final static int[] NAME_START_CHARS = new int[256];
	static {
		System.arraycopy(NAME_CHARS, 0, NAME_START_CHARS, 0, 256);
		Arrays.fill(NAME_START_CHARS, 128, 128, 0);
	}

	/**
	 * Input codes used while skipping comments: control characters are
	 * marked, linefeeds and '*' map to themselves.
	 */
	public final static int[] MULTIBYTE_MARKERS = new int[256];
	static {
		// The high half is copied from UTF8_LENGTHS so multibyte sequences can be skipped by
		// length. Printable ASCII stays 0.
		System.arraycopy(UTF8_LENGTHS, 128, MULTIBYTE_MARKERS, 128, 128);
		Arrays.fill(MULTIBYTE_MARKERS, 0, 32, -1);
		// Tab is allowed, other control characters stay -1. Linefeeds and '*' map to themselves so
		// they can be switched on directly.
		MULTIBYTE_MARKERS['\t'] = 0;
		MULTIBYTE_MARKERS['\n'] = '\n';
		MULTIBYTE_MARKERS['\r'] = '\r';
		MULTIBYTE_MARKERS['*'] = '*';
	}

	// White space and generalized linefeed codes; the table is built but not kept
	static {
		int[] whitespace = new int[256];
		System.arraycopy(UTF8_LENGTHS, 128, whitespace, 128, 128);
		
		Arrays.fill(whitespace, 0, 32, -1);
		whitespace[' '] = 1;
		whitespace['\t'] = 1;
		whitespace['\n'] = 10;
		whitespace['\r'] = 13;
		// Let's add marker for comment chars as well...
		whitespace['/'] = '/';
		whitespace['#'] = '#';
	}

	/*
	/**********************************************************************
	/* Escape table: for characters with a short escape, the character that
	/* follows the backslash; -1 for other control characters.
	/**********************************************************************
	 */

	public final static int[] BACKSLASH_ESCAPES;
	static {
		int[] table = new int[128];
		for (int c = 0; c < 32; ++c) {
			table[c] = -1;
		}
		table['\"'] = '"';
		table['\\'] = '\\';
		//Note: solidus ('/') is not escaped
		table['\b'] = 'b';
		table['\t'] = 't';
		table['\f'] = 'f';
		table['\n'] = 'n';
		table['\r'] = 'r';
		BACKSLASH_ESCAPES = table;
	}

    /**
     * 128-entry table mapping the hex digit characters '0'-'9', 'a'-'f'
     * and 'A'-'F' to their numeric values; all other characters map to -1.
     */
    public final static int[] HEX_VALUES;
    static {
        final int[] v = new int[128];
        Arrays.fill(v, -1);
        // 'c' gives 12, 'F' gives 15, 'g' gives -1; the table covers only indexes below 128.
        for (int i = 0; i < 10; ++i) {
            v[i + '0'] = i;
        }
        for (int i = 0; i < 6; ++i) {
            v[i + 'a'] = 10 + i;
            v[i + 'A'] = 10 + i;
        }
        HEX_VALUES = v;
    }
}
