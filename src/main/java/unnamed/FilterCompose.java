/*
 * A one-argument Kotlin function object that takes an Iterable and keeps, in iteration order, the
 * elements for which predicate returns true. It passes that new ArrayList to resultFunction and
 * returns its result. Both functions are fixed at construction, and super(1) declares the lambda's
 * arity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FilterCompose extends Lambda implements Function1 {
    public final Function1 resultFunction;
    public final Function1 predicate;

    @Override
    public Object invoke(Object input) {
        Iterable<Object> iterable = (Iterable) input;
        // A null input fails here with the message receiver$0, before either function runs.
        Intrinsics.checkNotNull(iterable, "receiver$0");
        Function1 resultFunction = this.resultFunction;
        Function1 predicate = this.predicate;
        ArrayList filtered = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The predicate's result is cast and unboxed, so a null or non-Boolean result throws
            // instead of being treated as false.
            if (((Boolean) predicate.invoke(next)).booleanValue()) {
                filtered.add(next);
            }
        }
        return resultFunction.invoke(filtered);
    }

    public FilterCompose(Function1 resultFunction, Function1 predicate) {
        super(1);
        this.resultFunction = resultFunction;
        this.predicate = predicate;
    }
}
