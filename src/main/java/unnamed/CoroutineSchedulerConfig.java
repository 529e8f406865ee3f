/*
 * Reads the kotlinx.coroutines.scheduler system property once, when the class loads, into
 * useCoroutineScheduler. An unset or empty value or "on" enables the scheduler, "off" disables it,
 * and any other value makes class initialization throw.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class CoroutineSchedulerConfig {
   public static final boolean useCoroutineScheduler;

   static {
      String value = SystemPropsKt.systemProp("kotlinx.coroutines.scheduler");
      boolean enabled;
      if (value != null) {
         // unmatched values fall through to the error
         switch(value.hashCode()) {
         case 0:
            if (value.equals("")) {
               enabled = true;
               break;
            }
         case 3551:
            if (value.equals("on")) {
               enabled = true;
               break;
            }
         case 109935:
            if (value.equals("off")) {
               enabled = false;
               break;
            }
         default:
            // The throw happens in a static initializer, so the first use of this class fails with
            // ExceptionInInitializerError and any later use fails with NoClassDefFoundError.
            throw new IllegalStateException(("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + value + '\'').toString());
         }
      } else {
         enabled = true;
      }

      useCoroutineScheduler = enabled;
   }

}
