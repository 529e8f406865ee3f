/*
 * Immutable pair of a display label and a selected flag.
 */
package unnamed;

public final class LabeledFlag {
   public final String label;
   public final boolean selected;

   public LabeledFlag(String key, String label, int index, boolean selected) {
      this.label = label;
      this.selected = selected;
   }
}
