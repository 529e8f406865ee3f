package unnamed;

/**
 * The head of a linked list of values; the list it starts is reached through it.
 */
public class ValueBase {
}
