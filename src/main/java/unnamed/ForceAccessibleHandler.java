/*
 * Makes any reflective member accessible by calling setAccessible(true) without condition.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class ForceAccessibleHandler extends ReflectionHelper {
   @Override
   public void makeAccessible(AccessibleObject object) {
      object.setAccessible(true);
   }
}
