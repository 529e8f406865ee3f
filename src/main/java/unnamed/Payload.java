package unnamed;

/**
 * Data carried along with an event or value; the code passes it on and compares it.
 */
public class Payload {
}
