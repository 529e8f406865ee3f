/*
 * Holds two int bit sets and returns their bitwise union.
 */
package unnamed;

public class FlagSet {
	public int flags;
	public int extraFlags;

	public int combinedFlags() {
		return flags | extraFlags;
	}
}
