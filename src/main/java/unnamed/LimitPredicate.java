/*
 * A one-argument Kotlin function that tests whether a Dimension's value is at most the stored
 * limit's value, and returns a boxed Boolean.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LimitPredicate extends Lambda implements Function1 {

   public final Dimension limit;

   @Override
   public Object invoke(Object o) {
      Dimension dimension = (Dimension) o;
      // A null argument throws here. A value equal to the limit passes, for example 5 against a
      // limit of 5.
      Intrinsics.checkNotNullParameter(dimension, "it");
      return dimension.getValue() <= this.limit.getValue();
   }

   public LimitPredicate(Dimension dimension) {
      super(1);
      this.limit = dimension;
   }

}
