package unnamed;

/**
 * An element of a linked list.
 */
public class Item {
}
