package unnamed;

/**
 * Which PIN a change applies to; the core's code is used as the ordinal (onChangePin).
 */
public enum PinType {
    /**
     * Ordinal 0 is the only value this enum has.
     */
    Unknown
}
