/*
 * Singly linked node holding a name and value; the constructor ignores its argument.
 */
package unnamed;

public final class LinkedNode {
    public LinkedNode next;
    public String name;
    public Object value;

    public LinkedNode(PlaceholderHolder holder) {
    }
}
