/*
 * Result states with numeric codes; fromCode indexes the constants array, so each code must equal
 * its declaration position.
 */
package unnamed;

public enum OperationResult {
	Unknown(0),
	Ok(1),
	Failed(2);

	public final int code;

	OperationResult(int code) {
		this.code = code;
	}

	public static OperationResult fromCode(int code) {
		return ((OperationResult[]) OperationResult.class.getEnumConstants())[code];
	}
}
