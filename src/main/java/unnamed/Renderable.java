package unnamed;

/**
 * Something that can be written out as part of a larger text.
 */
public interface Renderable {
}
