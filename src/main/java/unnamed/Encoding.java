/*
 * Value object wrapping a non-null name; two instances are equal exactly when their names are
 * equal, and the hash comes from the name, so equal instances hash alike.
 */
package unnamed;

import java.util.Objects;

public final class Encoding {
   public final String name;

   public Encoding(String name) {
      // Rejecting null here lets equals and hashCode read the name without checks.
      Objects.requireNonNull(name, "name is null");
      this.name = name;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Encoding)) {
         return false;
      }
      return this.name.equals(((Encoding) other).name);
   }

   @Override
   public int hashCode() {
      return this.name.hashCode() ^ 0xf4243;
   }

   @Override
   public String toString() {
      return "Encoding{name=\"" + this.name + "\"}";
   }
}
