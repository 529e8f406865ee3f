/*
 * Immutable wrapper that marks an item as removed; its text form is Removed[item].
 */
package unnamed;

public final class RemovedItem {

    public final Item item;

    public RemovedItem(Item item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return StringBuilderFactory.create("Removed[").append(item).append(']').toString();
    }
}
