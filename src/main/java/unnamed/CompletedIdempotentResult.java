/*
 * Marker type whose toString always returns the same fixed text.
 */
package unnamed;

public final class CompletedIdempotentResult {

	@Override
	public String toString() {
		return "CompletedIdempotentResult[null]";
	}

}
