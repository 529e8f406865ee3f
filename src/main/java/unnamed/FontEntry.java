package unnamed;

/**
 * One font of a font family: its weight (400 regular, 700 bold) and whether it is italic.
 */
public class FontEntry {
    /**
     * Stored as given; nothing here checks the range.
     */
    public final int weight;
    public final boolean italic;

    public FontEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
