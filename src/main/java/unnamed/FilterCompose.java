package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class FilterCompose extends AbstractLambda implements UnaryFunction {
    public final UnaryFunction resultFunction;
    public final UnaryFunction predicate;

    @Override
    public Object invoke(Object input) {
        // The cast fails with ClassCastException if input is not Iterable; checkNotNull then
        // rejects a null receiver.
        Iterable<Object> iterable = (Iterable) input;
        ParameterChecks.checkNotNull(iterable, "receiver$0");
        UnaryFunction resultFunction = this.resultFunction;
        UnaryFunction predicate = this.predicate;
        ArrayList filtered = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The predicate must return a non-null Boolean, or the cast and unboxing throw.
            if (((Boolean) predicate.invoke(next)).booleanValue()) {
                filtered.add(next);
            }
        }
        // The result function always receives a fresh list, which is empty when nothing matched or
        // the input was empty.
        return resultFunction.invoke(filtered);
    }

    public FilterCompose(UnaryFunction resultFunction, UnaryFunction predicate) {
        // Arity 1 matches the single argument invoke takes.
        super(1);
        this.resultFunction = resultFunction;
        this.predicate = predicate;
    }
}
